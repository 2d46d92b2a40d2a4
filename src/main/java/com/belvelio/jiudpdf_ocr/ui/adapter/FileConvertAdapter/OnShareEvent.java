/*
 * Callback that the list adapter invokes with the row's entity when a COMPLETE row's button is
 * pressed.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter;

import com.belvelio.jiudpdf_ocr.entity.FileConver.FileConvertEntity;

public interface OnShareEvent {
    void Share(FileConvertEntity fileConvertEntity);
}
