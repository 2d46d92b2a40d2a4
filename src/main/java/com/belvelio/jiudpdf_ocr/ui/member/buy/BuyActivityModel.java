/*
 * Sends the membership payment and plan-list requests to the backend as GET calls, with the token,
 * plan id and email as parameters. Each response goes to the caller's callback through the
 * inherited http client.
 */
package com.belvelio.jiudpdf_ocr.ui.member.buy;

import android.util.Log;

import com.belvelio.library.ability.request.CallbackSuccess;
import com.belvelio.library.ability.request.RequestParams;

public class BuyActivityModel extends BuyActivityContract.M {
    private static final String TAG = "BuyActivityModel";
    @Override
    void aliPay(String token, String type_id,String email, CallbackSuccess<?> callbackSuccess) {

        // The email is empty when the screen already has one stored; it is still sent as a
        // parameter.
        RequestParams params = new RequestParams("https://api.backend.example:881/server//api/payPdfConverter/aliPayVip");
        Log.d(TAG, "pay: " + type_id);
        params.addParams("token", token);
        params.addParams("type_id", type_id);
        params.addParams("email", email);
        http.get(params, callbackSuccess);

    }

    @Override
    public void getPayList(String token, CallbackSuccess<?> callbackSuccess) {

        // Only the token is sent; the plan list is not tied to a plan id or email.
        RequestParams params = new RequestParams("https://api.backend.example:881/server//api/payPdfConverter/getPayList");
        params.addParams("token", token);
        http.get(params, callbackSuccess);

    }

    @Override
    void wxPay(String token, String type_id,String email, CallbackSuccess<?> callbackSuccess) {
        RequestParams params = new RequestParams("https://api.backend.example:881/server//api/payPdfConverter/wxPayVip");
        Log.d(TAG, "pay: " + type_id);
        params.addParams("token", token);
        params.addParams("type_id", type_id);
        params.addParams("email", email);
        http.get(params, callbackSuccess);
    }
}
