/*
 * Quick Settings tile service whose click handling defers entirely to the TileService default.
 */
package com.belvelio.jiudpdf_ocr.ui.BaseTile;

import android.service.quicksettings.TileService;

public class BaseTile extends TileService {

    private static final String TAG = "BaseTile";
    private static final int REQ_CODE = 19890604;

    @Override
    public void onClick() {
        super.onClick();
    }
}
