/*
 * Builds a single-line EditText in code and adds it as the only, full-width child. Pressing the
 * keyboard's done key sends the trimmed text to the listener set through setOnEditListener.
 */
package com.belvelio.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An edit field in a box. The keyboard's done action reports the text through CommonListener.
 */
public class CustomEditView extends LinearLayout {

    private final EditText editText;
    private CommonListener listener;

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // The action is consumed only when a listener is set. Otherwise false is returned,
            // which lets the EditText apply its default handling of done.
            if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                listener.onComplete(getText());
                return true;
            }
            return false;
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        // Leading and trailing spaces are cut, so a field holding only spaces reports an empty
        // string.
        return editText.getText().toString().trim();
    }

    public void clearAllText() {
        editText.setText("");
    }

    public void setOnEditListener(CommonListener listener) {
        this.listener = listener;
    }

    public interface CommonListener {
        void onComplete(String content);
    }
}
