/*
 * Feeds OCR language values to a spinner using the platform's simple item layouts; ArrayAdapter
 * takes each row's text from the value's toString.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belvelio.jiudpdf_ocr.enums.OcrLanguageEnum;

import java.util.List;

/**
 * Spinner adapter of the OCR languages, showing their descriptions.
 */
public class LanguageAdapter extends ArrayAdapter<OcrLanguageEnum> {
    public LanguageAdapter(Context context, List<OcrLanguageEnum> languages) {
        super(context, android.R.layout.simple_spinner_item, languages);
        // The opened list uses its own dropdown row layout, separate from the closed spinner's.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
