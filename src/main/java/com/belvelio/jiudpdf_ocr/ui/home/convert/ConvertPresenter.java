/*
 * Presenter whose only addition is supplying a ConvertModel as its model.
 */
package com.belvelio.jiudpdf_ocr.ui.home.convert;

public class ConvertPresenter extends ConvertContact.P {

    @Override
    protected ConvertContact.M createModel() {
        return new ConvertModel();
    }

}
