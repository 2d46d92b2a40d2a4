/*
 * Generic one-method callback that delivers a single value of type T.
 */
package com.belvelio.jiudpdf_ocr.listener;

public interface OnOneCallback<T> {
    void onCallback(T t);
}
