package com.belvelio.jiudpdf_ocr.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belvelio.jiudpdf_ocr.enums.DocFileType;

import java.util.List;

/**
 * Spinner adapter of the target file types, showing their descriptions.
 */
public class TLAdapter extends ArrayAdapter<DocFileType> {
    public TLAdapter(Context context, List<DocFileType> types) {
        super(context, android.R.layout.simple_spinner_item, types);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
