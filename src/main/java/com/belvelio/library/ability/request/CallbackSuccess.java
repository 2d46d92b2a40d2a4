package com.belvelio.library.ability.request;

/**
 * Receives the parsed answer of a request on the main thread. T is the type the JSON is parsed into.
 */
public interface CallbackSuccess<T> {
    void onSuccess(T t);
}
