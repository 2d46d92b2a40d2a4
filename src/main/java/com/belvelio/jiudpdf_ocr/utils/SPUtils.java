/*
 * Thin wrapper over one private SharedPreferences file: getSP builds a new wrapper on every call,
 * and each put commits its own edit with apply.
 */
package com.belvelio.jiudpdf_ocr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvelio.jiudpdf_ocr.application.CustomApp;

/**
 * The app's SharedPreferences (account, token, settings).
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getSP() {
        // Needs CustomApp.onCreate to have stored the context first.
        return new SPUtils(CustomApp.getContext().getSharedPreferences("jiudpdf_ocr", Context.MODE_PRIVATE));
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
