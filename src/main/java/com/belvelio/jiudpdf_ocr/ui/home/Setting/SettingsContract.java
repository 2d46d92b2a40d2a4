package com.belvelio.jiudpdf_ocr.ui.home.Setting;

import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;
import com.belvelio.library.ability.request.CallbackSuccess;

/**
 * Settings contract: the presenter refreshes the account and the plan list with the stored token.
 */
public interface SettingsContract {

    interface V extends BaseContract.V {
        /**
         * Shows the stored account (id, bound address, VIP end date).
         */
        void showInfo();
    }

    abstract class P extends BaseContract.P<V, M> {
        abstract void updateInfo(String token);
    }

    abstract class M extends BaseContract.M {
        abstract void getUserInfo(String token, CallbackSuccess<?> callbackSuccess);

        abstract void getPayList(String token, CallbackSuccess<?> callbackSuccess);
    }
}
