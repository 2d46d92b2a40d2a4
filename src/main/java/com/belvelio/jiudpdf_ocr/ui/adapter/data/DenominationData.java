/*
 * Public, mutable record of one purchase plan; money, days and payType are kept as the strings
 * given.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter.data;

import com.belvelio.jiudpdf_ocr.R;

/**
 * A membership plan as shown in the purchase grid.
 */
public class DenominationData {
    /**
     * Every plan starts on the normal background drawable.
     */
    public int bgId = R.drawable.bg_buy_normal;
    public String money;
    public String days;
    public String payType;
    /**
     * Boxed, so it can be null when a plan has no countdown.
     */
    public Long countdown_time;
    public String activity_information;

    public DenominationData(String money, String days, String payType, Long countdown_time, String activity_information) {
        this.money = money;
        this.days = days;
        this.payType = payType;
        this.countdown_time = countdown_time;
        this.activity_information = activity_information;
    }
}
