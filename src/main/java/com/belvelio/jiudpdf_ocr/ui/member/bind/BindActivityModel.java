/*
 * Builds the four bind-screen requests and posts them through the inherited http client. The two
 * code requests send the email or phone number and the device id as request parameters. The two
 * bind requests read the saved token from preferences and put the token, address and device into a
 * map sent as a JSON body. They carry the received code as a query parameter in the URL.
 */
package com.belvelio.jiudpdf_ocr.ui.member.bind;

import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.ability.request.CallbackSuccess;
import com.belvelio.library.ability.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class BindActivityModel extends BindActivityContract.M {


	@Override
	void BindEmail(String email, String equipment, String emailCode, CallbackSuccess<?> callbackSuccess) {
		String token = SPUtils.getSP().get("SP_TOKEN_KEY", null);
		Map<String, Object> param = new HashMap<>();
		param.put("token", token);
		param.put("email", email);
		param.put("device", equipment);

		// The code goes into the URL as given, outside the JSON body, e.g. emailCode=12345.
		RequestParams params = RequestParams.buildJson("https://api.service.example:881/server//api/pdfConverter/tokenRegisterEmail?emailCode=" + emailCode, toJson(param));

		http.post(params, callbackSuccess);
	}

	@Override
	void BindPhone(String phone, String equipment, String smsCode, CallbackSuccess<?> callbackSuccess) {
		String token = SPUtils.getSP().get("SP_TOKEN_KEY", null);
		Map<String, Object> param = new HashMap<>();
		param.put("token", token);
		param.put("phone", phone);
		param.put("device", equipment);

		// Same shape as BindEmail, with phone in the body and smsCode in the query string.
		RequestParams params = RequestParams.buildJson("https://api.service.example:881/server//api/pdfConverter/takePhoneRegister?smsCode=" + smsCode, toJson(param));

		http.post(params, callbackSuccess);
	}

	@Override
	void getCnVerificationCode(String mail, String equipment, CallbackSuccess<?> callbackSuccess) {
		// Unlike the bind calls, this sends no token: only the mail address and deviceID.
		RequestParams request = new RequestParams("https://api.service.example:881/server//api/pdfConverter/email");
		request.addParams("mail", mail);
		request.addParams("deviceID", equipment);

		http.post(request, callbackSuccess);
	}

	@Override
	void getPhoneCnVerificationCode(String phone, String equipment, CallbackSuccess<?> callbackSuccess) {
		RequestParams request = new RequestParams("https://api.service.example:881/server//api/pdfConverter/sms");
		request.addParams("phoneNumber", phone);
		request.addParams("deviceID", equipment);

		http.post(request, callbackSuccess);
	}
}
