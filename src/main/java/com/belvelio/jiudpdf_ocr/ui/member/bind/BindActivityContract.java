/*
 * Declares the bind screen's roles. The presenter asks for an email or phone code and binds either
 * one with that code. The model methods take the same values plus a device identifier and a
 * callback. The view hears whether a code was sent (smsStatus) and whether binding worked
 * (smsBindStatus).
 */
package com.belvelio.jiudpdf_ocr.ui.member.bind;

import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;
import com.belvelio.library.ability.request.CallbackSuccess;

public interface BindActivityContract {

	abstract class P extends BaseContract.P<V, M> {

		abstract void CnVerificationCode(String mail);

		abstract void PhoneCnVerificationCode(String phone);

		abstract void BindPhone(String phone, String smsCode);

		abstract void BindEmail(String email, String emailCode);
	}

	interface V extends BaseContract.V {

		void smsStatus(boolean isSuccess);

		void smsBindStatus(boolean isSuccess);
	}

	abstract class M extends BaseContract.M {

		abstract void getCnVerificationCode(String mail, String equipment, CallbackSuccess<?> callbackSuccess);

		abstract void getPhoneCnVerificationCode(String phone, String equipment, CallbackSuccess<?> callbackSuccess);

		abstract void BindPhone(String phone, String equipment, String smsCode, CallbackSuccess<?> callbackSuccess);

		abstract void BindEmail(String email, String equipment, String emailCode, CallbackSuccess<?> callbackSuccess);

	}
}
