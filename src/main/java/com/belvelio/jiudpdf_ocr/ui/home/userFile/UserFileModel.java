package com.belvelio.jiudpdf_ocr.ui.home.userFile;

/**
 * Model for the contract, with no members of its own.
 */
public class UserFileModel extends UserFileContact.M {

}
