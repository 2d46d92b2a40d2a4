package com.belvelio.library.ability.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's URL with its parameters (sent as query or form) or a JSON body.
 */
public class RequestParams {

    final String url;
    final Map<String, String> params = new LinkedHashMap<>();
    String json;

    public RequestParams(String url) {
        this.url = url;
    }

    public static RequestParams buildJson(String url, String json) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.json = json;
        return requestParams;
    }

    public RequestParams addParams(String key, String value) {
        params.put(key, value);
        return this;
    }
}
