/*
 * Reads the saved token and, when it is present, asks the model to activate the key. A response
 * status of 1 maps to success; any other status maps to failure, with the response data as the
 * message. With no token, no request is sent and initializationFailed is reported.
 */
package com.belvelio.jiudpdf_ocr.ui.member.activation;

import com.belvelio.jiudpdf_ocr.entity.ResultData;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.ability.request.CallbackSuccess;

public class ActivationPresenter extends ActivationContract.P {

	@Override
	protected ActivationContract.M createModel() {
		return new ActivationModel();
	}

	@Override
	void activate(String key) {
		String token = SPUtils.getSP().get("SP_TOKEN_KEY", null);

		if (token != null) {
			model.activateMember(key, token, new CallbackSuccess<ResultData<String>>() {
				@Override
				public void onSuccess(ResultData<String> entity) {
					if (entity.getStatus() == 1) {
						view.activateStatus(true,null);
					} else {
						view.activateStatus(false,entity.getData());
					}
				}
			});
		} else {
			view.initializationFailed();
		}
	}
}
