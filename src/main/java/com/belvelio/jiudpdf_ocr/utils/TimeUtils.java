package com.belvelio.jiudpdf_ocr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * True while the VIP end time (epoch ms) is still ahead.
     */
    public static boolean isDataBaseVip(long vipTime) {
        return vipTime > System.currentTimeMillis();
    }

    public static String getDateToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
