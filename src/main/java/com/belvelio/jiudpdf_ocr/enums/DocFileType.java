/*
 * Enumerates the document formats, each pairing a file suffix with a display label. toString
 * returns the label, so a constant shown as text displays its description rather than its name.
 */
package com.belvelio.jiudpdf_ocr.enums;

/**
 * @Description : Word文档 枚举(docx, doc, txt等文件格式枚举)
 */
public enum DocFileType {

    DOCX("docx", "WORD 2007+"),
    DOC("doc", "WORD 2007"),
    XLSX("xlsx", "EXCEL 2007+"),
    TEXT("txt", "TXT(纯文本)"),
    EPUB("epub", "电子书(epub)"),
    PDF("pdf", "pdf"),
    /**
     * PDF and PDF_A share the suffix "pdf", so a suffix alone cannot tell these two constants
     * apart; only the description differs.
     */
    PDF_A("pdf", "PDF/A");

    private final String suffix;
    private final String description;

    DocFileType(String suffix, String description) {
        this.suffix = suffix;
        this.description = description;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
