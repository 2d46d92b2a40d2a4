package com.belvelio.jiudpdf_ocr.utils;

import android.provider.Settings;

import com.belvelio.jiudpdf_ocr.application.CustomApp;

import java.util.UUID;

/**
 * The device id sent with bind requests: ANDROID_ID, or a UUID kept in the preferences.
 */
public class MachineCodeUtils {

    public static String getMachineCode() {
        String id = Settings.Secure.getString(CustomApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            SPUtils sp = SPUtils.getSP();
            id = sp.get("SP_MACHINE_CODE", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.put("SP_MACHINE_CODE", id);
            }
        }
        return id;
    }
}
