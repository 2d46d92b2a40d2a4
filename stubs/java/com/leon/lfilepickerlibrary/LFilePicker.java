// Stand-in for LFilePicker (com.leon.lfilepickerlibrary), which no registry here serves: builder
// that starts the picker activity for a result.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IS_GREATER = "isGreater";
    public static final String EXTRA_FILE_FILTER = "fileFilter";
    public static final String EXTRA_MAX_NUM = "maxNum";
    public static final String EXTRA_ICON_STYLE = "iconStyle";
    public static final String EXTRA_FILE_SIZE = "fileSize";
    /** Result extra: ArrayList<String> of the chosen absolute paths. */
    public static final String RESULT_PATHS = "paths";

    private Activity activity;
    private int requestCode;
    private String title;
    private boolean isGreater = true;
    private String[] fileFilter;
    private int maxNum = Integer.MAX_VALUE;
    private int iconStyle;
    private long fileSize;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public LFilePicker withIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public void start() {
        if (activity == null) {
            throw new IllegalStateException("LFilePicker: withActivity() was not called");
        }
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IS_GREATER, isGreater);
        intent.putExtra(EXTRA_FILE_FILTER, fileFilter);
        intent.putExtra(EXTRA_MAX_NUM, maxNum);
        // Nothing in this stub's picker screen reads this extra, so the icon style has no effect
        // here. The library's picker uses it to choose its set of icons.
        intent.putExtra(EXTRA_ICON_STYLE, iconStyle);
        intent.putExtra(EXTRA_FILE_SIZE, fileSize);
        activity.startActivityForResult(intent, requestCode);
    }
}
