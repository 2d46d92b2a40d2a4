/*
 * Holds one file's conversion record in memory: source name and path, output path, page count,
 * time, OCR language and processing status. It also carries the adapter's share and status-change
 * callbacks for the item. The processing status and the display state string are linked, because
 * setting the status also overwrites state with the status message, while setState changes only
 * the text.
 */
package com.belvelio.jiudpdf_ocr.entity.FileConver;

import com.belvelio.jiudpdf_ocr.enums.OcrLanguageEnum;
import com.belvelio.jiudpdf_ocr.enums.ProcessingStatusEnum;
import com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter.OnShareEvent;
import com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter.StatusChangeEvent;

import java.util.Date;

/**
 * 转换文件的数据类
 */
public class FileConvertEntity {
    /**
     * 原本文件名称
     */
    private String file_name;
    /**
     * 输出文件路径
     */
    private String out_file_path;
    /**
     * 文件路径
     */
    private String file_path;
    /**
     * 文件状态
     */
    private String state;
    /**
     * 总页数
     */
    private int pages;
    /**
     * 时间
     */
    private Date time;
    /**
     * 识别语言
     */
    private OcrLanguageEnum language;
    /**
     * 处理状态
     */
    private ProcessingStatusEnum processingStatus;

    /**
     * Share callback from FileConvertAdapter, stored with the item; this class only holds and
     * returns it and never calls it.
     */
    private OnShareEvent onShareEvent;

    /**
     * Status-change callback, likewise only stored and returned here.
     */
    private StatusChangeEvent statusChangeEvent;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public ProcessingStatusEnum getProcessingStatus() {
        return processingStatus;
    }

    /**
     * The status must not be null, because its message is read right after the field is assigned.
     */
    public void setProcessingStatus(ProcessingStatusEnum processingStatus) {
        this.processingStatus = processingStatus;
        // Deriving state from the status keeps the shown text and the status consistent.
        setState(processingStatus.getMsg());
    }

    public String getOut_file_path() {
        return out_file_path;
    }

    public void setOut_file_path(String out_file_path) {
        this.out_file_path = out_file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getState() {
        return state;
    }

    /**
     * Setting state directly leaves processingStatus unchanged, so the two can differ until the
     * next setProcessingStatus call.
     */
    public void setState(String state) {
        this.state = state;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public OcrLanguageEnum getLanguage() {
        return language;
    }

    public void setLanguage(OcrLanguageEnum language) {
        this.language = language;
    }

    public StatusChangeEvent getStatusChangeEvent() {
        return statusChangeEvent;
    }

    public void setStatusChangeEvent(StatusChangeEvent statusChangeEvent) {
        this.statusChangeEvent = statusChangeEvent;
    }

    public OnShareEvent getOnShareEvent() {
        return onShareEvent;
    }

    public void setOnShareEvent(OnShareEvent onShareEvent) {
        this.onShareEvent = onShareEvent;
    }
}
