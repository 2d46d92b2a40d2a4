/*
 * Four conversion states, each carrying the Chinese label that getMsg returns for display.
 */
package com.belvelio.jiudpdf_ocr.enums;

/**
 * 文件处理状态; STOP 表示正在处理。
 */
public enum ProcessingStatusEnum {
    PENDING("等待中"),
    STOP("处理中"),
    ERROR("失败"),
    COMPLETE("完成");

    private final String msg;

    ProcessingStatusEnum(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
