/*
 * Settings model: getUserInfo sends a GET with the token as a parameter through the inherited
 * HttpRequest, and getPayList passes the call to a new BuyActivityModel each time, so both screens
 * issue the same plan-list request.
 */
package com.belvelio.jiudpdf_ocr.ui.home.Setting;

import com.belvelio.jiudpdf_ocr.ui.member.buy.BuyActivityModel;
import com.belvelio.library.ability.request.CallbackSuccess;
import com.belvelio.library.ability.request.RequestParams;

public class SettingsModel extends SettingsContract.M {

    @Override
    void getUserInfo(String token, CallbackSuccess<?> callbackSuccess) {
        RequestParams params = new RequestParams("https://api.service.example:881/server//api/pdfConverter/getUserInfo");
        params.addParams("token", token);
        http.get(params, callbackSuccess);
    }

    /**
     * The same request as the purchase screen's.
     */
    @Override
    void getPayList(String token, CallbackSuccess<?> callbackSuccess) {
        new BuyActivityModel().getPayList(token, callbackSuccess);
    }
}
