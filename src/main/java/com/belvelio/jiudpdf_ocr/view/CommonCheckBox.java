package com.belvelio.jiudpdf_ocr.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A box whose selected state is flipped by each tap; its image shows the state.
 */
public class CommonCheckBox extends AppCompatImageView {

    public CommonCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        setSelected(!isSelected());
        return super.performClick();
    }
}
