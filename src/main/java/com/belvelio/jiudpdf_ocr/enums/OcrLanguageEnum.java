/*
 * Lists the OCR recognition languages. Each constant pairs a code string with a Chinese display
 * label, and toString returns that label for display.
 */
package com.belvelio.jiudpdf_ocr.enums;

public enum OcrLanguageEnum {

    CHINESE_PRC("ChinesePRC", "简体中文"),
    CHINESE_TAIWAN("ChineseTaiwan", "繁体中文"),
    ENGLISH("English", "英语"),
    PORTUGUESE_STANDARD("PortugueseStandard", "葡萄牙语"),
    FRENCH("French", "法语"),
    GERMAN("German", "德语"),
    ITALIAN("Italian", "意大利语"),
    SPANISH("Spanish", "西班牙语"),
    RUSSIAN("Russian", "俄语"),
    JAPANESE("Japanese", "日语"),
    KOREAN("Korean", "韩语");

    private final String code;
    private final String description;

    OcrLanguageEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * The code is an English word form of the language, such as "ChinesePRC", and is kept separate
     * from the display label.
     */
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
