/*
 * Declares the activation screen's roles. The presenter's activate takes a key, and the model's
 * activateMember sends the key and a token with a callback. The view receives activateStatus or
 * initializationFailed.
 */
package com.belvelio.jiudpdf_ocr.ui.member.activation;

import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;
import com.belvelio.library.ability.request.CallbackSuccess;

public interface ActivationContract {

	abstract class P extends BaseContract.P<V, M> {

		abstract void activate(String key);
	}

	interface V extends BaseContract.V {

		void activateStatus(boolean isSuccess, String message);

		void initializationFailed();
	}

	abstract class M extends BaseContract.M {

		abstract void activateMember(String key, String token, CallbackSuccess success);
	}
}
