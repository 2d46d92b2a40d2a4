/*
 * Binds the purchase screen's views to BuyActivity fields and wires its clicks. The two check
 * boxes and both payment rows go to onClick, and the Alipay row also goes to switchPayType. The
 * pay and agreement texts go to their own handlers. Clickable views are kept so unbind can detach
 * their listeners after clearing the activity's fields; unbind throws if called twice.
 */
package com.belvelio.jiudpdf_ocr.ui.member.buy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.view.CommonCheckBox;

public class BuyActivity_ViewBinding implements Unbinder {
  private BuyActivity target;

  private View checkBoxAlipayView;

  private View checkBoxWechatView;

  private View llAlipayView;

  private View llWxpayView;

  private View determinePayView;

  private View memberAgreementView;

  /**
   * Looks views up from the window's decor view, which covers the whole activity layout.
   */
  public BuyActivity_ViewBinding(BuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyActivity_ViewBinding(final BuyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or of another type, so the layout must
    // contain all of these views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.checkbox_alipay, "field 'checkBoxAlipay' and method 'onClick'");
    target.checkBoxAlipay = Utils.castView(view, R.id.checkbox_alipay, "field 'checkBoxAlipay'", CommonCheckBox.class);
    checkBoxAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_wxpay, "field 'checkBoxWechat' and method 'onClick'");
    target.checkBoxWechat = Utils.castView(view, R.id.checkbox_wxpay, "field 'checkBoxWechat'", CommonCheckBox.class);
    checkBoxWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_member_code, "field 'tvId'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
    // The Alipay row has no field, only a listener.
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onClick' and method 'switchPayType'");
    llAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick runs before switchPayType. Both end with Alipay selected and WeChat cleared, so
        // the order does not change the result.
        target.onClick(p0);
        target.switchPayType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wxpay, "method 'onClick'");
    llWxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pay and agreement texts are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_determine_pay, "method 'onDeterminePay'");
    determinePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeterminePay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_agreement, "method 'onMemberAgreement'");
    memberAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMemberAgreement();
      }
    });
  }

  @Override
  public void unbind() {
    BuyActivity target = this.target;
    // Throws on a second call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.checkBoxAlipay = null;
    target.checkBoxWechat = null;
    target.tvMoney = null;
    target.tvId = null;
    target.tvInfo = null;

    // Each anonymous listener captures the activity through target, so removing the listeners
    // drops that hold.
    checkBoxAlipayView.setOnClickListener(null);
    checkBoxAlipayView = null;
    checkBoxWechatView.setOnClickListener(null);
    checkBoxWechatView = null;
    llAlipayView.setOnClickListener(null);
    llAlipayView = null;
    llWxpayView.setOnClickListener(null);
    llWxpayView = null;
    determinePayView.setOnClickListener(null);
    determinePayView = null;
    memberAgreementView.setOnClickListener(null);
    memberAgreementView = null;
  }
}
