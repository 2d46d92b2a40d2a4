package com.belvelio.jiudpdf_ocr.entity;

/**
 * A server answer without a payload: status 1 is success, data carries the message.
 */
public class BaseEntity {
    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
