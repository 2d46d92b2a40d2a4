package com.sahooz.library;

public class PinyinUtil {

    // Pinyin conversion is not implemented; always returns an empty string.
    public static String getPingYin(String inputString) {
        // The input is never read, so null is accepted and the result is never null.
        return "";
    }
}
