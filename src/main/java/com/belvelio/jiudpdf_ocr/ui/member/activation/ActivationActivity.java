/*
 * Screen where the user enters an activation key. A key of seven or more characters, submitted by
 * the button or by finishing input in the field, goes to the presenter, which posts it with the
 * stored token. The presenter answers through activateStatus. That method checks whether a phone
 * number is stored, then queues a numbered message to a main-looper Handler. The Handler shows
 * success and refreshes settings, clears the field, or sends the user to BindActivity. Two text
 * views open the bind and buy screens.
 */
package com.belvelio.jiudpdf_ocr.ui.member.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseActivity;
import com.belvelio.jiudpdf_ocr.ui.home.Setting.SettingsFragment;
import com.belvelio.jiudpdf_ocr.ui.member.bind.BindActivity;
import com.belvelio.jiudpdf_ocr.ui.member.buy.BuyActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.widget.CustomEditView;

public class ActivationActivity extends BaseActivity<ActivationContract.P> implements ActivationContract.V {

	@BindView(R.id.cev_code)
	CustomEditView cevCode;

	/**
	 * Launches this screen from any Context, with no extras.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, ActivationActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected int getLayoutId() {
		// The title is set here, as a side step, while the base class asks for the layout id.
		setTitle(R.string.activation_member);
		return R.layout.activity_activation;
	}

	@Override
	public ActivationContract.P initPresenter() {
		return new ActivationPresenter();
	}

	@Override
	protected void onViewCreated() {
		ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true)
				.fitsSystemWindows(true).init();

		// Finishing input in the code field runs the same length check and request as tapping the
		// activation button.
		cevCode.setOnEditListener(new CustomEditView.CommonListener() {
			@Override
			public void onComplete(String content) {
				activation();
			}
		});
	}

	@OnClick(R.id.bt_activation)
	public void activation() {
		// Keys of seven or more characters go to the presenter: 'ABCDEFG' (7) is sent, while
		// 'ABCDEF' (6) only shows the checking toast.
		if (cevCode.getText().length() > 6) {
			showLoading();
			presenter.activate(cevCode.getText());
		} else {
			showToast(getResources().getString(R.string.checking_Key));
		}

	}

	@OnClick(R.id.tv_bind_member)
	public void bindMember() {
		BindActivity.start(this);
	}

	@OnClick(R.id.tv_become_member)
	public void becomeMember() {
		BuyActivity.start(this);
	}

	/**
	 * Handles what codes 1 (success toast and settings refresh), 2 (clear the key field) and 3
	 * (prompt, then open BindActivity) on the main looper, so these UI steps run on the main
	 * thread whichever thread sent the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showToast(getResources().getString(R.string.activation_success));
				SettingsFragment.settingsFragment.UpdateInfo();
			} else if (msg.what == 2) {
				cevCode.clearAllText();
			} else if (msg.what == 3) {
				showToast("请先绑定邮箱再进行激活!");
				BindActivity.start(ActivationActivity.this);
			}
		}
	};

	@Override
	public void activateStatus(boolean isSuccess, String message) {
		hideLoading();

		// The stored-phone check comes before the result: with no phone saved, message 3 is sent
		// even when activation succeeded.
		if (isAlreadyBind()) {
			if (isSuccess) {
				mHandler.sendEmptyMessage(1);// 成功
			} else {
				showToast(message);  // 提示错误信息
				mHandler.sendEmptyMessage(2);
			}
		} else
			mHandler.sendEmptyMessage(3);

	}

	@Override
	public void initializationFailed() {
		hideLoading();
	}

	/**
	 * Counts the user as bound when SP_PHONE_NUMBER holds any non-null value; a stored email alone
	 * does not count here.
	 */
	private boolean isAlreadyBind() {
		SPUtils sp = SPUtils.getSP();
		String phone = sp.get("SP_PHONE_NUMBER", null);
		return phone != null;
	}
}
