package com.belvelio.jiudpdf_ocr.ui.home.Setting;

import com.belvelio.library.ability.request.CallbackSuccess;
import com.belvelio.library.ability.request.RequestParams;

public class SettingsModel extends SettingsContract.M {

    @Override
    void getUserInfo(String token, CallbackSuccess<?> callbackSuccess) {
        RequestParams params = new RequestParams("https://api.service.example:881/server//api/pdfConverter/getUserInfo");
        params.addParams("token", token);
        http.get(params, callbackSuccess);
    }

    @Override
    void getPayList(String token, CallbackSuccess<?> callbackSuccess) {
        RequestParams params = new RequestParams("https://api.backend.example:881/server//api/payPdfConverter/getPayList");
        params.addParams("token", token);
        http.get(params, callbackSuccess);
    }
}
