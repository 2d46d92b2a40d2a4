/*
 * Turns the view's pay requests into model calls and maps the server reply to view callbacks. A
 * status of 1 leads to the Alipay order string or a parsed WeChat prepay entity. For Alipay, any
 * other status reports an error.
 */
package com.belvelio.jiudpdf_ocr.ui.member.buy;

import com.google.gson.Gson;
import com.belvelio.jiudpdf_ocr.entity.ResultData;
import com.belvelio.jiudpdf_ocr.entity.WxPayEntity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.ability.request.CallbackSuccess;

public class BuyActivityPresenter extends BuyActivityContract.P {

    private static final String TAG = "BuyActivityPresenter";
    /**
     * Read once when the presenter is built; while it is null, both pay methods return without a
     * request or any view callback.
     */
    String token = SPUtils.getSP().get("SP_TOKEN_KEY",null);

    @Override
    protected BuyActivityContract.M createModel() {
        return new BuyActivityModel();
    }

    @Override
    void payAliType(String typeId,String email) {

        if (token != null){
            model.aliPay(token,typeId,email, new CallbackSuccess<ResultData<String>>() {
                @Override
                public void onSuccess(ResultData<String> result) {
                    if (result.getStatus() == 1) {
                        view.initiatePayment(result.getInfo());
                    } else {
                        view.errorPayment();
                    }
                }
            });
        }

    }

    @Override
    void getPayList() {


    }

    @Override
    void payWXType(String type_id,String email) {
        if (token != null) {
            model.wxPay(token,type_id,email,new CallbackSuccess<ResultData<String>>() {
                @Override
                public void onSuccess(ResultData<String> result) {
                    if (result.getStatus() == 1) {
                        // The info field holds the WeChat prepay parameters as JSON; a status
                        // other than 1 produces no view callback.
                        WxPayEntity wxPayEntity = new Gson().fromJson(result.getInfo(),WxPayEntity.class);
                        view.wxPayment(wxPayEntity);

                    }
                }
            });
        }
    }
}
