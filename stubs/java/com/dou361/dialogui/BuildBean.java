// Stand-in for DialogUI (com.dou361.dialogui), which no registry here serves: holds a built dialog.
package com.dou361.dialogui;

import android.app.Dialog;

public class BuildBean {
    public final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
