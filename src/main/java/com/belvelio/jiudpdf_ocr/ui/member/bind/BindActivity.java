/*
 * Lets the user bind a phone number or an email to the account. Input containing '@' is treated as
 * an email, and anything else as a phone number. Requesting a code validates the input, starts a
 * 120-second countdown on the code button and asks the presenter to send a code. The bind button
 * sends the number and code once the agreement checkbox is selected. The presenter answers through
 * smsStatus and smsBindStatus, and a successful bind refreshes settings or the main screen and
 * closes this activity.
 */
package com.belvelio.jiudpdf_ocr.ui.member.bind;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseActivity;
import com.belvelio.jiudpdf_ocr.ui.home.MainActivity;
import com.belvelio.jiudpdf_ocr.ui.home.Setting.SettingsFragment;
import com.belvelio.jiudpdf_ocr.ui.web.WebActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.jiudpdf_ocr.utils.StringUtil;
import com.belvelio.jiudpdf_ocr.view.CommonCheckBox;
import com.belvelio.library.app.AppOperator;

import es.dmoral.toasty.Toasty;

public class BindActivity extends BaseActivity<BindActivityContract.P> implements BindActivityContract.V {

	@BindView(R.id.bt_activation)
	Button btActivation;
	@BindView(R.id.tv_get_code)
	TextView tvGetCode;
	@BindView(R.id.tv_msg)
	TextView tvMsg;
	@BindView(R.id.checkbox)
	CommonCheckBox checkbox;
	@BindView(R.id.ll_can_edit)
	LinearLayout llCanEdit;
	@BindView(R.id.et_number)
	EditText etNumber;
	@BindView(R.id.et_validation_code)
	EditText etValidationCode;


	/**
	 * Filled by isAlreadyBind from preferences; each is null when nothing is stored, and the
	 * status line shows the stored one.
	 */
	private String email = "";
	private String phone = "";

	public static void start(Context context) {
		Intent starter = new Intent(context, BindActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected int getLayoutId() {
		setTitle(R.string.bind_member);
		return R.layout.activity_bind_member;
	}



	@Override
	protected void onViewCreated() {

		ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true)
				.fitsSystemWindows(true).init();

		// isAlreadyBind must run first, because it loads email and phone into the fields read just
		// below.
		if (isAlreadyBind()) {
			btActivation.setText(getResources().getString(R.string.change_bind));
			// With no email stored the phone is shown, otherwise the email; a user with both
			// stored sees the email.
			if (SPUtils.getSP().get("SP_EMAIL_NUMBER", null) == null)
				tvMsg.setText(getResources().getString(R.string.sms_Bind) + this.phone);
			else
				tvMsg.setText(getResources().getString(R.string.sms_Bind) + this.email);

		} else {
			btActivation.setText(getResources().getString(R.string.bind_member));
			tvMsg.setText(getResources().getString(R.string.sms_Bind) + getResources().getString(R.string.sms_Bind_failure));
		}
	}

	@Override
	public BindActivityContract.P initPresenter() {
		return new BindActivityPresenter();
	}


	@OnClick(R.id.tv_get_code)
	public void onGetCode() {

		// The '@' test only picks the validator and endpoint: an entry like 'name@' is judged by
		// isEmail and, if rejected, gets the email error rather than the phone one.
		if (etNumber.getText().toString().trim().contains("@")) {
			if (StringUtil.isEmail(etNumber.getText().toString().trim())) {
				// The countdown starts before the request is sent, so the code button stays
				// disabled even if sending fails.
				startCountdown();
				tvMsg.setText(getResources().getString(R.string.sms_Bind) + getResources().getString(R.string.sms_bind_));
				presenter.CnVerificationCode(etNumber.getText().toString().trim());
			} else {
				showToast(getResources().getString(R.string.sms_InError));
			}
		} else {
			if (StringUtil.isPhone(etNumber.getText().toString().trim())) {
				startCountdown();
				tvMsg.setText(getResources().getString(R.string.sms_Bind) + getResources().getString(R.string.sms_bind_));
				presenter.PhoneCnVerificationCode(etNumber.getText().toString().trim());
			} else
				showToast(getResources().getString(R.string.sms_InError_phone));
		}

	}

	@OnClick(R.id.tv_agreement)
	public void onAgreement() {
		WebActivity.start(this, "https://www.service.example/prvacy.html", getString(R.string.about_1));
	}

	@OnClick(R.id.bt_activation)
	public void onActivation() {
		// The agreement checkbox must be selected before any input is checked; otherwise only the
		// about_5 toast shows.
		if (checkbox.isSelected()) {

			if (etNumber.getText().toString().contains("@")) {
				// The trimmed code must be at least five characters long: '12345' passes and
				// '1234' is rejected.
				if (StringUtil.isEmail(etNumber.getText().toString().trim()) && etValidationCode.getText().toString().trim().length() > 4) {
					presenter.BindEmail(etNumber.getText().toString().trim(), etValidationCode.getText().toString().trim());
				} else
					showToast(getResources().getString(R.string.email_checking));
			} else {
				if (StringUtil.isPhone(etNumber.getText().toString().trim()) && etValidationCode.getText().toString().trim().length() > 4) {
					presenter.BindPhone(etNumber.getText().toString().trim(), etValidationCode.getText().toString().trim());
				} else
					showToast(getResources().getString(R.string.sms_checking));
			}
		} else
			showToast(getResources().getString(R.string.about_5));

	}

	/**
	 * Loads both stored values into the fields as a side effect, and counts the user as bound when
	 * either one exists.
	 */
	private boolean isAlreadyBind() {
		SPUtils sp = SPUtils.getSP();
		this.email = sp.get("SP_EMAIL_NUMBER", null);
		this.phone = sp.get("SP_PHONE_NUMBER", null);
		return this.email != null || this.phone != null;
	}

	@Override
	public void smsStatus(boolean isSuccess) {
		if (isSuccess) {
			showToast(getResources().getString(R.string.sms_success));
		} else {
			showToast(getResources().getString(R.string.sms_failure));
		}
	}

	@Override
	public void smsBindStatus(boolean isSuccess) {
		if (isSuccess) {
			Toasty.success(this, getString(R.string.sms_bind_success)).show();
			AppOperator.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (SettingsFragment.settingsFragment != null) {
						SettingsFragment.settingsFragment.UpdateInfo();
					} else
						MainActivity.mainActivity.loginSuccess();
				}
			});
			finish();
		} else {
			Toasty.info(this, getString(R.string.sms_bind_failure)).show();
		}
	}

	/**
	 * Seconds left on the code button's countdown; it is static, so every instance of this screen
	 * shares it.
	 */
	private static int time;

	private void startCountdown() {
		// Each tick runs one second after the previous one and reposts itself until time reaches
		// 0. The button shows 120, then 119 after one second, and after 120 seconds its text
		// resets and it is enabled again.
		time = 120;
		tvGetCode.setEnabled(false);
		tvGetCode.setText(time + getResources().getString(R.string.sms_toast));
		AppOperator.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Ends the loop once the bound view reference has been cleared.
				if (tvGetCode == null) return; // 判空
				time--;
				if (time == 0) {
					tvGetCode.setText(getResources().getText(R.string.get_validation_code));
					tvGetCode.setEnabled(true);
				} else {
					tvGetCode.setText(time + getResources().getString(R.string.sms_toast));
					AppOperator.runOnMainThread(this, 1000L);
				}
			}
		}, 1000L);
	}

}
