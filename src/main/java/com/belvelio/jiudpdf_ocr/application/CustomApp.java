/*
 * Application subclass that stores the application context in a static field at start-up and
 * initializes DialogX before any activity is created.
 */
package com.belvelio.jiudpdf_ocr.application;

import android.app.Application;
import android.content.Context;

import com.kongzue.dialogx.DialogX;

/**
 * The Application: keeps the app context and starts DialogX.
 */
public class CustomApp extends Application {

    /**
     * Null until onCreate runs; held for the life of the process.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DialogX.init(this);
    }
}
