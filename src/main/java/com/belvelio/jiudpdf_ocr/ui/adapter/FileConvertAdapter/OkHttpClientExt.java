/*
 * An OkHttpClient that tags every request passed to newCall with the shared TAG_CALL object, so
 * those calls can be told apart by their tag.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter.FileConvertAdapter;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpClientExt extends OkHttpClient {
    final static Object TAG_CALL = new Object();
    @Override
    public Call newCall(Request request) {
        Request.Builder builder = request.newBuilder();
        //为请求附加标签
        builder.tag(TAG_CALL);
        return super.newCall(builder.build());
    }
}
