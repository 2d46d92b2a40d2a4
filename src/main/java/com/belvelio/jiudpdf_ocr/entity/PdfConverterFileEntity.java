/*
 * Plain data holder for a PDF conversion result: an integer operation status and an output file
 * name, each with a getter and setter and no checks.
 */
package com.belvelio.jiudpdf_ocr.entity;

public class PdfConverterFileEntity {
    private int operation_status;
    private String out_file_name;

    public int getOperation_status() {
        return operation_status;
    }

    public void setOperation_status(int operation_status) {
        this.operation_status = operation_status;
    }

    public String getOut_file_name() {
        return out_file_name;
    }

    public void setOut_file_name(String out_file_name) {
        this.out_file_name = out_file_name;
    }
}
