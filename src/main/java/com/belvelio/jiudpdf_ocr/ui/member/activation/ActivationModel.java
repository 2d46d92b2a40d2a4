/*
 * Posts the activation key and the caller's token as request parameters to the activation
 * endpoint, passing the response to the given callback through the inherited http client.
 */
package com.belvelio.jiudpdf_ocr.ui.member.activation;

import com.belvelio.library.ability.request.CallbackSuccess;
import com.belvelio.library.ability.request.RequestParams;

public class ActivationModel extends ActivationContract.M {

	@Override
	void activateMember(String key, String token, CallbackSuccess callbackSuccess) {
		RequestParams request = new RequestParams("https://api.service.example:881/server//api/pdfConverter/activationKey");

		request.addParams("token",token);
		request.addParams("key", key);

		http.post(request,callbackSuccess);
	}
}
