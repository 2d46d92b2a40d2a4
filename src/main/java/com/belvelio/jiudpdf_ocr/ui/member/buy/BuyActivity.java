/*
 * Lets the user pick a membership plan and a payment method, then pays through Alipay or WeChat
 * Pay. When the screen is created, the plan list is rebuilt from JSON cached in shared preferences
 * and shown in a grid. Tapping a plan stores it in denominationData and shows its price.
 * Confirming asks the presenter for an order, and the presenter answers through one of two
 * callbacks. initiatePayment runs the Alipay SDK on a worker thread and hands the result to
 * mHandler. wxPayment passes WeChat parameters to the pay library. On success both paths show a
 * toast, refresh the settings screen and close this one.
 */
package com.belvelio.jiudpdf_ocr.ui.member.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.pellera.qspay.wxpay.WXPayInfo;
import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.entity.VipListInfoEntity;
import com.belvelio.jiudpdf_ocr.entity.WxPayEntity;
import com.belvelio.jiudpdf_ocr.ui.adapter.DenominationAdapter;
import com.belvelio.jiudpdf_ocr.ui.adapter.data.DenominationData;
import com.belvelio.jiudpdf_ocr.ui.base.BaseActivity;
import com.belvelio.jiudpdf_ocr.ui.home.Setting.SettingsFragment;
import com.belvelio.jiudpdf_ocr.ui.web.WebActivity;
import com.belvelio.jiudpdf_ocr.utils.AliPayUtils;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.jiudpdf_ocr.utils.TimeUtils;
import com.belvelio.jiudpdf_ocr.view.CommonCheckBox;
import com.belvelio.library.app.AppOperator;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.pellera.qspay.core.PAY_TYPE;
import org.pellera.qspay.core.PayAPI;
import org.pellera.qspay.core.PayCallback;
import org.pellera.qspay.core.PayInfo;

public class BuyActivity extends BaseActivity<BuyActivityContract.P> implements BuyActivityContract.V {
    private static final String TAG = "BuyActivity";
    @BindView(R.id.recyclerView)
    RecyclerView        recyclerView;
    @BindView(R.id.checkbox_alipay)
    CommonCheckBox      checkBoxAlipay;
    @BindView(R.id.checkbox_wxpay)
    CommonCheckBox      checkBoxWechat;
    @BindView(R.id.tv_money)
    TextView            tvMoney;
    @BindView(R.id.tv_member_code)
    TextView            tvId;
    @BindView(R.id.info)
    TextView            tvInfo;
    private BuyActivity buyActivity;
    /**
     * The selected plan, set by the adapter's click callback. It stays null until the user taps a
     * plan, and onDeterminePay checks it before paying.
     */
    private DenominationData denominationData = null;

    /**
     * Message code that tags the Alipay result posted from the worker thread in initiatePayment.
     */
    private final int SDK_PAY_FLAG = 1;
    DenominationAdapter adapter;
    List<DenominationData> data = new ArrayList<>();
    /**
     * Bound to the main looper so the Alipay result, produced on a worker thread, is handled where
     * views and toasts may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked") AliPayUtils payResult = new AliPayUtils(
                            (Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only the exact status string "9000" takes the success branch; any other
                    // value, including a null status, shows the failure toast and leaves the
                    // screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        hideLoading();
                        Toasty.success(BuyActivity.this, getString(R.string.pay_success)).show();
                        SettingsFragment.settingsFragment.UpdateInfo();
                        finish();
                    }
                    else {
                        // 支付失败
                        hideLoading();
                        Toasty.error(BuyActivity.this, getString(R.string.pay_failure)).show();
                    }
                }
                default:
                    break;
            }
        }
    };

    public BuyActivity() {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, BuyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        setTitle(R.string.become_member);
        return R.layout.activity_buy;
    }

    @Override
    public BuyActivityContract.P initPresenter() {
        return new BuyActivityPresenter();
    }

    @Override
    protected void onViewCreated() {
        buyActivity = this;
        presenter.getPayList();
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        // The key may be missing; Gson returns null for a null string, and the check below treats
        // that like an empty list and stops before the grid is built.
        String listInfo = SPUtils.getSP().get("SP_PAY_LIST",null);
        Type listType = new TypeToken<List<VipListInfoEntity>>(){}.getType();
        List<VipListInfoEntity> vipListInfoEntityList = new Gson().fromJson(listInfo,listType);

        if (vipListInfoEntityList == null || vipListInfoEntityList.size() == 0){
            Toasty.error(this,getString(R.string.network_toast)).show();
            return;
        }
        for (VipListInfoEntity vipListInfoEntity : vipListInfoEntityList){
            if (vipListInfoEntity.getCountdown_time() != null){
                // The discount deadline is written once as now plus the plan's countdown and then
                // reused, so every plan with a countdown shares the first stored deadline across
                // launches. Example: a countdown of 3600000 stored at time 1000 gives "3601000".
                // At time 2000 the plan then gets 3599000 ms remaining, and the value turns
                // negative once the deadline passes.
                if (SPUtils.getSP().get("SP_DISCOUUT","").equals("")){
                    SPUtils.getSP().put("SP_DISCOUUT",String.valueOf(new Date().getTime() + vipListInfoEntity.getCountdown_time()));
                }
                data.add(new DenominationData(String.valueOf(vipListInfoEntity.getAmount()), vipListInfoEntity.getDays_info(), String.valueOf(vipListInfoEntity.getId()),
                        Long.parseLong(SPUtils.getSP().get("SP_DISCOUUT","1")) - new Date().getTime(),vipListInfoEntity.getActivity_information()));
            }
            else {
                // Plans without a countdown pass null as the remaining time.
                data.add(new DenominationData(String.valueOf(vipListInfoEntity.getAmount()), vipListInfoEntity.getDays_info(), String.valueOf(vipListInfoEntity.getId()),
                        null,vipListInfoEntity.getActivity_information()));
            }

        }
        // Runs when a plan is tapped: it records the plan and shows its money field after the yuan
        // sign.
        adapter = new DenominationAdapter(this, data, (DenominationData denominationData) -> {

                this.denominationData = denominationData;
                tvMoney.setText("¥ " + denominationData.money);
        }
        );
                // Three plans per row.
                GridLayoutManager manager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);

        setInfo();
    }

    /**
     * The two check boxes act as a pair of radio buttons: tapping either box or its row selects
     * that method and clears the other.
     */
    @OnClick({R.id.checkbox_alipay, R.id.checkbox_wxpay, R.id.ll_alipay, R.id.ll_wxpay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox_alipay:
            case R.id.ll_alipay:
                checkBoxAlipay.setSelected(true);
                checkBoxWechat.setSelected(false);
                break;

            case R.id.checkbox_wxpay:
            case R.id.ll_wxpay:
                checkBoxAlipay.setSelected(false);
                checkBoxWechat.setSelected(true);
                break;
        }
    }

    /**
     * Shows the member id and the VIP expiry, formatted from a stored millisecond string, only
     * when both preferences exist; a non-numeric time makes Long.valueOf throw.
     */
    private void setInfo(){
        String id = SPUtils.getSP().get("SP_ID",null);
        String time = SPUtils.getSP().get("SP_VIP_TIME",null);
        if (id != null && time != null){
            tvId.setText(id);
            tvInfo.setText(TimeUtils.getDateToString(Long.valueOf(time)) + getResources().getString(R.string.pay_info));
        }
    }

    /**
     * The binding calls this after onClick for the Alipay row, so it clears and then reselects
     * Alipay, ending in the same state onClick set.
     */
    @OnClick({R.id.ll_alipay})
    public void switchPayType(View v) {
        checkBoxAlipay.setSelected(false);
        switch (v.getId()) {
            case R.id.ll_alipay:
                checkBoxAlipay.setSelected(true);
                break;
        }
    }

    @OnClick(R.id.tv_determine_pay)
    public void onDeterminePay() {
        if (denominationData != null) {
            // With an email stored, payment starts at once and sends an empty email. Without one,
            // the dialog collects the email first and sends it to the server.
            String email = SPUtils.getSP().get("SP_EMAIL_NUMBER",null);
            if (email == null){
                DialogUIUtils.showAlertInput(this,"输入邮箱号直接绑定会员","输入邮箱","确定邮箱","确定", "取消", new DialogUIListener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {

                    }

                    @Override public void onGetInput(CharSequence input1, CharSequence input2) {
                        // 两次输入的邮箱一致时才发起支付
                        if (input1.equals(input2)){
                            showLoading();
                            // WeChat is checked first; a request is sent only if one of the two
                            // methods is selected.
                            if (checkBoxWechat.isSelected()) {
                                presenter.payWXType(denominationData.payType,input2.toString());
                            } else if (checkBoxAlipay.isSelected()) {
                                presenter.payAliType(denominationData.payType,input2.toString());
                            }
                        }
                        else {
                            showToast(getResources().getString(R.string.pay_email_error));
                        }


                    }
                }).show();
            }
            else {
                showLoading();
                if (checkBoxWechat.isSelected()) {
                    presenter.payWXType(denominationData.payType,"");
                } else if (checkBoxAlipay.isSelected()) {
                    presenter.payAliType(denominationData.payType,"");
                }
            }
        } else {
            showToast(getResources().getString(R.string.pay_select));
        }
    }

    @OnClick(R.id.tv_member_agreement)
    public void onMemberAgreement() {
        // Opens the service terms page in the in-app web view, titled with the service-items
        // string.
        WebActivity.start(this, "https://docs.backend.example/service.html", getString(R.string.service_items));
    }

    /**
     * Called by the presenter with the order string from the server. payV2 blocks until the Alipay
     * flow ends, so it runs off the main thread and its result map is posted to mHandler.
     */
    @Override
    public void initiatePayment(String data) {
        hideLoading();
        AppOperator.runOnThread(() -> {
            // PayTask needs an activity, held in buyActivity since onViewCreated.
            PayTask alipay = new PayTask(buyActivity);
            Map<String, String> result = alipay.payV2(data, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        });
    }

    @Override
    public void errorPayment() {
        hideLoading();
    }

    /**
     * Runs on the main thread because data is the same list the grid's adapter shows. If no
     * deadline is stored yet, one is set one day ahead (86400000 ms is 24 × 60 × 60 × 1000).
     */
    @Override
    public void onPayList(VipListInfoEntity vipListInfoEntity) {
        AppOperator.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.add(new DenominationData(String.valueOf(vipListInfoEntity.getAmount()), vipListInfoEntity.getDays_info(), String.valueOf(vipListInfoEntity.getId()),
                        vipListInfoEntity.getCountdown_time(),vipListInfoEntity.getActivity_information()));
                if (SPUtils.getSP().get("SP_DISCOUUT","").equals("")){
                    SPUtils.getSP().put("SP_DISCOUUT", String.valueOf(new Date().getTime() + (86400000)));
                }
                adapter = new DenominationAdapter(getApplicationContext(), data);
            }
        });

    }

    /**
     * Copies the server's prepay fields into the pay library's request. The package value is the
     * fixed string WeChat Pay expects, and the signature type is set to RSA.
     */
    @Override
    public void wxPayment(WxPayEntity entity) {
        hideLoading();
        WXPayInfo wxPayInfo = new WXPayInfo();
        wxPayInfo.appId = entity.getAppid();
        wxPayInfo.prepayId = entity.getPrepay_id();
        wxPayInfo.partnerId = entity.getMch_id();
        wxPayInfo.nonceStr = entity.getNonce_str();
        wxPayInfo.timeStamp = entity.getTimestamp();
        wxPayInfo.packageValue = "Sign=WXPay";
        wxPayInfo.sign = entity.getSign();
        wxPayInfo.signType = "RSA";
        paySdk(wxPayInfo,PAY_TYPE.WXPAY);
    }

    /**
     * On success it shows a toast, asks the settings screen to refresh member info and closes. On
     * failure it logs and shows a toast but keeps the screen open. On cancel it shows only a
     * toast.
     */
    public void paySdk(PayInfo info,PAY_TYPE type) {
        PayAPI.get(this, type).pay(info, new PayCallback() {
            @Override
            public void onComplete(PAY_TYPE type, String info) {
                Toasty.success(BuyActivity.this, getString(R.string.pay_success)).show();
                SettingsFragment.settingsFragment.UpdateInfo();
                finish();
            }

            @Override
            public void onFail(PAY_TYPE type, String info) {
                Log.d(TAG, "onFail: " + info);
                Toasty.error(BuyActivity.this, getString(R.string.pay_failure)).show();
            }

            @Override
            public void onCancel(PAY_TYPE type) {
                Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_LONG)
                     .show();

            }

        });
    }

    private String getTimeStamp() {
        long time = new Date().getTime()/10;
        return time + "";

    }
}
