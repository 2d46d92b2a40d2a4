/*
 * Receives each status change with its message while a conversion runs.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter;

import com.belvelio.jiudpdf_ocr.enums.ProcessingStatusEnum;

public interface StatusChangeEvent {
    void onChanged(ProcessingStatusEnum status, String message);
}
