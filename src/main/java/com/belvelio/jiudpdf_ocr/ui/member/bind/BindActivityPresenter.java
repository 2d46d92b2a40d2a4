/*
 * Adds the device's machine code to each bind-screen request and turns the server replies into
 * view calls. A reply status of 1 counts as success and any other status as failure. For the two
 * code requests the result goes to smsStatus. For the two bind requests, a success first stores
 * the reply's info as the new token in preferences and then calls smsBindStatus(true).
 */
package com.belvelio.jiudpdf_ocr.ui.member.bind;

import android.util.Log;

import com.belvelio.jiudpdf_ocr.entity.BaseEntity;
import com.belvelio.jiudpdf_ocr.entity.ResultData;
import com.belvelio.jiudpdf_ocr.utils.MachineCodeUtils;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.ability.request.CallbackSuccess;

public class BindActivityPresenter extends BindActivityContract.P {
	private static final String TAG = "BindActivityPresenter";

	@Override
	protected BindActivityContract.M createModel() {
		return new BindActivityModel();
	}

	@Override
	void CnVerificationCode(String mail) {
		// The response data is logged before the status check, whatever the outcome.
		model.getCnVerificationCode(mail, MachineCodeUtils.getMachineCode(), new CallbackSuccess<BaseEntity>() {
			@Override
			public void onSuccess(BaseEntity entity) {
				Log.d(TAG, "onSuccess: " + entity.getData());
				if (entity.getStatus() == 1) {
					view.smsStatus(true);
				} else
					view.smsStatus(false);
			}
		});
	}

	@Override
	void PhoneCnVerificationCode(String phone) {
		model.getPhoneCnVerificationCode(phone, MachineCodeUtils.getMachineCode(), new CallbackSuccess<BaseEntity>() {
			@Override
			public void onSuccess(BaseEntity entity) {
				Log.d(TAG, "onSuccess: " + entity.getData());
				if (entity.getStatus() == 1) {
					view.smsStatus(true);
				} else
					view.smsStatus(false);
			}
		});
	}

	@Override
	void BindPhone(String phone, String smsCode) {
		model.BindPhone(phone, MachineCodeUtils.getMachineCode(), smsCode, new CallbackSuccess<ResultData<String>>() {
			@Override
			public void onSuccess(ResultData<String> entity) {

				if (entity.getStatus() == 1) {
					// The token is replaced before the view is told, so code that runs after
					// smsBindStatus reads the new value.
					SPUtils.getSP().put("SP_TOKEN_KEY",entity.getInfo());

					view.smsBindStatus(true);
				} else {
					Log.d(TAG, "onSuccess: " + entity.getData());
					view.smsBindStatus(false);
				}
			}
		});
	}

	@Override
	void BindEmail(String email, String emailCode) {
		// Mirrors BindPhone, with email and emailCode in place of phone and smsCode.
		model.BindEmail(email, MachineCodeUtils.getMachineCode(), emailCode, new CallbackSuccess<ResultData<String>>() {
			@Override
			public void onSuccess(ResultData<String> entity) {
				if (entity.getStatus() == 1) {
					SPUtils.getSP().put("SP_TOKEN_KEY",entity.getInfo());

					view.smsBindStatus(true);
				} else {
					Log.d(TAG, "onSuccess: " + entity.getData());
					view.smsBindStatus(false);
				}
			}
		});
	}
}
