// Stand-in for DialogUI (com.dou361.dialogui), which no registry here serves: a framework
// android.app.AlertDialog with two EditTexts.
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dou361.dialogui.listener.DialogUIListener;

/**
 * Builds a framework AlertDialog, without showing it, whose vertical layout holds two EditTexts.
 * Its positive button passes both texts to onGetInput and then calls onPositive; its negative
 * button calls onNegative. Both do nothing when the listener is null.
 */
public final class DialogUIUtils {
    private DialogUIUtils() {
    }

    public static BuildBean showAlertInput(Context context, CharSequence title, CharSequence hint1,
            CharSequence hint2, CharSequence okText, CharSequence cancelText,
            final DialogUIListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        final EditText et1 = new EditText(context);
        et1.setHint(hint1);
        final EditText et2 = new EditText(context);
        et2.setHint(hint2);
        layout.addView(et1);
        layout.addView(et2);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onGetInput(et1.getText().toString(), et2.getText().toString());
                            listener.onPositive();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onNegative();
                        }
                    }
                })
                .create();
        return new BuildBean(dialog);
    }
}
