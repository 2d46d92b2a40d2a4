/*
 * Settings tab: shows the account saved in preferences, keeps the accuracy switch in step with
 * SP_ACCURACY, and opens the bind, buy and activation screens. UpdateInfo shows the stored values
 * at once and, when a token is stored, asks the presenter to fetch fresh data, which then calls
 * showInfo again. A static instance lets MainActivity trigger that refresh.
 */
package com.belvelio.jiudpdf_ocr.ui.home.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseFragment;
import com.belvelio.jiudpdf_ocr.ui.home.convert.ConvertFragment;
import com.belvelio.jiudpdf_ocr.ui.member.activation.ActivationActivity;
import com.belvelio.jiudpdf_ocr.ui.member.bind.BindActivity;
import com.belvelio.jiudpdf_ocr.ui.member.buy.BuyActivity;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.jiudpdf_ocr.utils.TimeUtils;

/**
 * 设置: 账号信息、高精度识别开关, 以及绑定、购买、激活会员的入口。
 */
public class SettingsFragment extends BaseFragment<SettingsContract.P> implements SettingsContract.V {

    /**
     * Set in onCreate, before the view exists, and cleared in onDestroy only if it still refers to
     * this instance.
     */
    public static SettingsFragment settingsFragment;

    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.switch_accuracy)
    SwitchCompat switchAccuracy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsFragment = this;
    }

    @Override
    public void onDestroy() {
        if (settingsFragment == this) settingsFragment = null;
        super.onDestroy();
    }

    @Override
    public SettingsContract.P initPresenter() {
        return new SettingsPresenter();
    }

    @Override
    protected View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_settings, container, false);
    }

    @Override
    protected void onViewCreated() {
        setTitle(getString(R.string.tab_settings));
        // The checked state is set before the listener is attached, so the initial value is not
        // written back.
        switchAccuracy.setChecked(SPUtils.getSP().get("SP_ACCURACY", false));
        switchAccuracy.setOnCheckedChangeListener((button, checked) -> SPUtils.getSP().put("SP_ACCURACY", checked));
        // Runs after binding, because showInfo writes into the bound text views.
        UpdateInfo();
    }

    /**
     * Shows the stored account and, with a stored token, fetches it and the plan list again.
     */
    public void UpdateInfo() {
        showInfo();
        String token = SPUtils.getSP().get("SP_TOKEN_KEY", null);
        // Without a stored token only the saved values are shown.
        if (token != null) {
            presenter.updateInfo(token);
        }
    }

    @Override
    public void showInfo() {
        SPUtils sp = SPUtils.getSP();
        String email = sp.get("SP_EMAIL_NUMBER", null);
        String phone = sp.get("SP_PHONE_NUMBER", null);
        String vipTime = sp.get("SP_VIP_TIME", null);
        tvId.setText(sp.get("SP_ID", "-"));
        // Email takes precedence over phone; with neither stored, a string resource is shown
        // instead.
        tvAccount.setText(email != null ? email : phone != null ? phone : getString(R.string.sms_Bind_failure));
        // The VIP end is stored as a string holding a long and is formatted back into a date; a
        // missing value shows '-'.
        tvVipTime.setText(vipTime != null ? TimeUtils.getDateToString(Long.parseLong(vipTime)) : "-");
        // Each display of the account also refreshes the convert tab's notice through its static
        // instance.
        ConvertFragment.convertFragment.showFreeNotice();
    }

    @OnClick({R.id.tv_bind, R.id.tv_buy, R.id.tv_activation})
    public void onClick(View view) {
        // Each row id opens its own screen; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_bind:
                BindActivity.start(getContext());
                break;
            case R.id.tv_buy:
                BuyActivity.start(getContext());
                break;
            case R.id.tv_activation:
                ActivationActivity.start(getContext());
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .init();
    }
}
