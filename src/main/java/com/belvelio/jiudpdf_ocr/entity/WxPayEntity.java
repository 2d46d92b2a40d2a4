/*
 * Holds the six string fields of a WeChat Pay order behind getters only, since nothing in this
 * class ever sets them.
 */
package com.belvelio.jiudpdf_ocr.entity;

/**
 * The WeChat Pay order that the pay server answers.
 */
public class WxPayEntity {
    private String appid;
    private String prepay_id;
    private String mch_id;
    private String nonce_str;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
