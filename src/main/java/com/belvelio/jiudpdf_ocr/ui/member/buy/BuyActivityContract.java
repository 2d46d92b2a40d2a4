/*
 * Declares the model, presenter and view roles of the membership purchase screen. The view asks
 * the presenter to pay with a plan id and email, and the presenter calls the model with the stored
 * token. Results return to the view through its four callbacks.
 */
package com.belvelio.jiudpdf_ocr.ui.member.buy;

import com.belvelio.jiudpdf_ocr.entity.VipListInfoEntity;
import com.belvelio.jiudpdf_ocr.entity.WxPayEntity;
import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;
import com.belvelio.library.ability.request.CallbackSuccess;

public interface BuyActivityContract {
    abstract class M extends BaseContract.M
    {
        abstract void aliPay(String token, String type_id,String email, CallbackSuccess<?> callbackSuccess);
        abstract void getPayList(String token, CallbackSuccess<?> callbackSuccess);
        abstract void wxPay(String token, String type_id,String email, CallbackSuccess<?> callbackSuccess);
    }
    abstract class P extends BaseContract.P<V,M>
    {
        abstract void payAliType(String typeId,String email);
        abstract void getPayList();
        abstract void payWXType(String type_id,String email);
    }
    interface V extends BaseContract.V
    {
        /**
         * Receives the Alipay order string to hand to the SDK.
         */
        void initiatePayment(String data);
        void errorPayment();
        void onPayList(VipListInfoEntity vipListInfoEntity);
        void wxPayment(WxPayEntity wxPayEntity);
    }
}
