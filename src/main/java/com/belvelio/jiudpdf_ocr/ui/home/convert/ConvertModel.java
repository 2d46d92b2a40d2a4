/*
 * Model for the conversion screen, with nothing beyond the base model.
 */
package com.belvelio.jiudpdf_ocr.ui.home.convert;

public class ConvertModel extends ConvertContact.M {
}
