/*
 * Shows purchase options as selectable cards in a list. Binding fills each card from its
 * DenominationData, and a tap marks that item selected, resets all the others, notifies the
 * listener and redraws the whole list. The first bound item with a countdown_time starts one
 * shared CountDownTimer. That timer writes the remaining time each second and stores an expiry
 * value in shared preferences when it ends.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.adapter.data.DenominationData;
import com.belvelio.jiudpdf_ocr.utils.SPUtils;
import com.belvelio.library.adpater.BaseAdapter;

import java.util.Date;
import java.util.List;

public class DenominationAdapter extends BaseAdapter<DenominationAdapter.Holder> {

    private Context context;
    private List<DenominationData> data;
    private OnDenomination onDenomination;
    /**
     * One timer per adapter: once set, later binds skip starting another countdown.
     */
    private CountDownTimer timer = null;

    public DenominationAdapter(Context context, List<DenominationData> denominationData) {
        this.context = context;
        this.data = denominationData;
    }
    public DenominationAdapter(Context context, List<DenominationData> denominationData, OnDenomination onDenomination) {
        this.context = context;
        this.data = denominationData;
        this.onDenomination = onDenomination;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_denomination, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DenominationData denominationData = data.get(position);
        holder.rootView.setBackgroundResource(denominationData.bgId);
        holder.amount.setText(denominationData.money);
        holder.info.setText(denominationData.activity_information);
        holder.tvInfo.setText(denominationData.days);

        // The timer == null check means only the first row bound with a countdown gets the ticking
        // text, and rebinding after notifyDataSetChanged does not restart it.
        if (denominationData.countdown_time != null && timer == null) getCountDownTime(denominationData.countdown_time, holder.tv_countdown, holder.llCountdown);

        // Selection lives in the data through bgId rather than in the views; every item gets the
        // normal background and the tapped one the selected background. A full refresh then
        // redraws all cards.
        holder.rootView.setOnClickListener(v -> {
            for (DenominationData item : data) {
                item.bgId = R.drawable.bg_buy_normal;
            }
            denominationData.bgId = R.drawable.bg_buy_selected;
            // The listener is optional; with the two-argument constructor and no setter call, taps
            // only change the highlight.
            if (onDenomination != null) onDenomination.onDenomination(denominationData);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnDenomination(OnDenomination onDenomination) {
        this.onDenomination = onDenomination;
    }

    public interface OnDenomination {
        void onDenomination(DenominationData data);
    }

    class Holder extends BaseAdapter.ViewHolder {
        View rootView;
        TextView amount, info, tvInfo, tv_countdown;
        LinearLayout llCountdown;

        Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvInfo = itemView.findViewById(R.id.tv_info);
            amount = itemView.findViewById(R.id.amount);
            info = itemView.findViewById(R.id.info);
            tv_countdown = itemView.findViewById(R.id.tv_countdown);
            llCountdown = itemView.findViewById(R.id.iv_buy_normal);
        }
    }


    //获取惊喜限时 倒计时
    private void getCountDownTime(Long mCountdownTime, TextView tv_countdown, LinearLayout llCountdown) {
        // Clearing the field before the null check leaves no timer reference when the countdown
        // value is null.
        timer = null;

        if (mCountdownTime == null) return;

        // The countdown container gets a fixed width of 243 pixels and 10-pixel padding on each
        // side before the text starts updating.
        ViewGroup.LayoutParams linearParams = llCountdown.getLayoutParams(); //取控件llCountdown当前的布局参数
        linearParams.width = 243;// 控件的宽强制设成243
        llCountdown.setLayoutParams(linearParams); //使设置好的布局参数应用到控件llCountdown
        llCountdown.setPadding(10, 10, 10, 10);
        // Counts down mCountdownTime milliseconds, ticking every 1000 ms.
        timer = new CountDownTimer(mCountdownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into days, hours, minutes and seconds by
                // taking off each larger unit in turn. For example, 90061000 ms gives 1 day,
                // 3661000 ms left, then 1 hour, 61000 ms left, then 1 minute and 1 second, shown
                // as 限时优惠:1天1小时1分1秒.
                long days = millisUntilFinished / (86400 * 1000);
                long hours = (millisUntilFinished - days * 86400 * 1000) / (3600 * 1000);
                long minute = (millisUntilFinished - days * 86400 * 1000 - hours * 3600 * 1000) / (60 * 1000);
                long second = (millisUntilFinished - days * 86400 * 1000 - hours * 3600 * 1000 - minute * 60 * 1000) / 1000;
                String countdown = "限时优惠:" + days + "天" + hours + "小时" + minute + "分" + second + "秒";
                tv_countdown.setText(countdown);
            }

            @Override
            public void onFinish() {
                // At the end it stores the current time plus the full countdown length, in epoch
                // milliseconds as a string, under "SP_DISCOUUT".
                SPUtils.getSP().put("SP_DISCOUUT", String.valueOf(new Date().getTime() + mCountdownTime));
            }
        }.start();

    }

}
