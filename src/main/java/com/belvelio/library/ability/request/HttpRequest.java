/*
 * Sends the app's JSON requests through one OkHttp client. get and post build the request from a
 * RequestParams, and send enqueues it. When the answer arrives, Gson parses the body into the type
 * that typeOf finds on the callback's class, and onSuccess is posted to the main thread through
 * AppOperator. Network failures and unparseable answers are only logged, so in those cases the
 * callback is never called.
 */
package com.belvelio.library.ability.request;

import android.util.Log;

import com.google.gson.Gson;
import com.belvelio.library.app.AppOperator;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a RequestParams (GET query, POST form or POST JSON), parses the JSON answer into the
 * callback's type argument and hands it to onSuccess on the main thread.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    /**
     * One client serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public <T> void get(RequestParams params, CallbackSuccess<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(params.url).newBuilder();
        for (Map.Entry<String, String> entry : params.params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(url.build()).get().build(), callback);
    }

    public <T> void post(RequestParams params, CallbackSuccess<T> callback) {
        RequestBody body;
        // A JSON body takes precedence: when json is set, the params map is not sent.
        if (params.json != null) {
            body = RequestBody.create(params.json, MediaType.get("application/json; charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                if (entry.getValue() != null) form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        send(new Request.Builder().url(params.url).post(body).build(), callback);
    }

    private <T> void send(Request request, CallbackSuccess<T> callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + request.url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread. The status code is not examined, so the
                // body of an error answer is parsed the same way as a normal one.
                String body = response.body().string();
                try {
                    T result = new Gson().fromJson(body, typeOf(callback));
                    AppOperator.runOnMainThread(() -> callback.onSuccess(result));
                } catch (RuntimeException e) {
                    Log.e(TAG, "bad answer from " + request.url() + ": " + body, e);
                }
            }
        });
    }

    /**
     * The T of a CallbackSuccess<T> subclass, e.g. ResultData<String>.
     */
    static Type typeOf(CallbackSuccess<?> callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            // Only the interfaces declared by the callback's own class are searched. An anonymous
            // class written as new CallbackSuccess<ResultData<String>>() {...} yields
            // ResultData<String>. A lambda's class declares no parameterized interface, so
            // Object.class is returned and Gson builds plain maps, lists, strings and numbers.
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == CallbackSuccess.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
