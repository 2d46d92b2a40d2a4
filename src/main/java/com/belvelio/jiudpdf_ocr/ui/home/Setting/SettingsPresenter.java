/*
 * Presenter for the settings tab: updateInfo fires the user-info and plan-list requests side by
 * side, with no fixed order between their answers.
 */
package com.belvelio.jiudpdf_ocr.ui.home.Setting;

import com.google.gson.Gson;
import com.belvelio.jiudpdf_ocr.entity.ResultData;
import com.belvelio.jiudpdf_ocr.entity.UserInfoEntity;
import com.belvelio.jiudpdf_ocr.entity.VipListInfoEntity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.ability.request.CallbackSuccess;

import java.util.List;

/**
 * Stores the account and the plan list that the servers answer, then has the view show them.
 */
public class SettingsPresenter extends SettingsContract.P {

    @Override
    protected SettingsContract.M createModel() {
        return new SettingsModel();
    }

    @Override
    void updateInfo(String token) {
        model.getUserInfo(token, new CallbackSuccess<ResultData<UserInfoEntity>>() {
            @Override
            public void onSuccess(ResultData<UserInfoEntity> entity) {
                // A failed status or empty payload leaves every stored value as it was.
                if (entity.getStatus() != 1 || entity.getInfo() == null) return;
                UserInfoEntity user = entity.getInfo();
                SPUtils sp = SPUtils.getSP();
                // The id is always rewritten; the other fields are written only when present, so a
                // null from the server keeps the old value.
                sp.put("SP_ID", String.valueOf(user.getId()));
                if (user.getEmail() != null) sp.put("SP_EMAIL_NUMBER", user.getEmail());
                if (user.getPhone() != null) sp.put("SP_PHONE_NUMBER", user.getPhone());
                if (user.getVip_expire_date() != null) sp.put("SP_VIP_TIME", String.valueOf(user.getVip_expire_date()));
                // The answer can arrive after detachView, when view is null.
                if (view != null) view.showInfo();
            }
        });
        model.getPayList(token, new CallbackSuccess<ResultData<List<VipListInfoEntity>>>() {
            @Override
            public void onSuccess(ResultData<List<VipListInfoEntity>> entity) {
                if (entity.getStatus() == 1) {
                    // Stored as JSON text; a null info becomes the string "null".
                    SPUtils.getSP().put("SP_PAY_LIST", new Gson().toJson(entity.getInfo()));
                }
            }
        });
    }
}
