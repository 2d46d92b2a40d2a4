/*
 * Plain holder of a converted file's path and display name, with getters and setters; nothing here
 * checks either value.
 */
package com.belvelio.jiudpdf_ocr.entity;

/**
 * A converted file in the user's folder.
 */
public class UserFileEntity {
    private String file_path;
    private String file_name;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
