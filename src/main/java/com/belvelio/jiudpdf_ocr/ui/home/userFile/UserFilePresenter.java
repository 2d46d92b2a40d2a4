package com.belvelio.jiudpdf_ocr.ui.home.userFile;

/**
 * Presenter whose only addition is supplying a new UserFileModel from createModel.
 */
public class UserFilePresenter extends UserFileContact.P {

    @Override
    protected UserFileContact.M createModel() {
        return new UserFileModel();
    }

}
