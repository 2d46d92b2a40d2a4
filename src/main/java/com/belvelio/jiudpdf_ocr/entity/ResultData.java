package com.belvelio.jiudpdf_ocr.entity;

/**
 * A server answer whose payload is info; status 1 is success, data carries the message.
 */
public class ResultData<T> extends BaseEntity {
    private T info;

    public T getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "ResultData{status=" + getStatus() + ", info=" + info + ", data=" + getData() + '}';
    }
}
