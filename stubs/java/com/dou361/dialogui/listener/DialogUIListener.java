// Stand-in for DialogUI (com.dou361.dialogui), which no registry here serves: dialog button listener.
package com.dou361.dialogui.listener;

public abstract class DialogUIListener {
    public abstract void onPositive();

    public abstract void onNegative();

    /** Called with the two input texts (as Strings) before onPositive(). */
    public void onGetInput(CharSequence input1, CharSequence input2) {
    }
}
