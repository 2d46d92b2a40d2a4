/*
 * Binds the views of a BindActivity layout to the activity's fields. It also sends clicks on the
 * get-code text, the activation button and the agreement text to the matching activity methods.
 * The constructor does every lookup and sets every listener in one pass. unbind reverses this by
 * clearing the fields and detaching the three listeners it kept, and it may run only once.
 */
package com.belvelio.jiudpdf_ocr.ui.member.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.view.CommonCheckBox;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View tvGetCodeView;

  private View btActivationView;

  private View tvAgreementView;

  /**
   * Uses the window's decor view as the root, so each id is looked up in the whole activity
   * layout.
   */
  public BindActivity_ViewBinding(BindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from the source layout or has another
    // type, so a layout change that drops one of these views fails here rather than later.
    View view;
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etValidationCode = Utils.findRequiredViewAsType(source, R.id.et_validation_code, "field 'etValidationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onGetCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    // The clickable views are kept in their own fields because unbind must remove their listeners
    // after the activity's fields are nulled.
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_activation, "field 'btActivation' and method 'onActivation'");
    target.btActivation = Utils.castView(view, R.id.bt_activation, "field 'btActivation'", Button.class);
    btActivationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivation();
      }
    });
    target.llCanEdit = Utils.findRequiredViewAsType(source, R.id.ll_can_edit, "field 'llCanEdit'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CommonCheckBox.class);
    // The agreement text is looked up only to attach a click handler; it has no activity field.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onAgreement'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreement();
      }
    });
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.etNumber = null;
    target.etValidationCode = null;
    target.tvGetCode = null;
    target.btActivation = null;
    target.llCanEdit = null;
    target.checkbox = null;

    // Each anonymous listener captures the activity through the final target, so detaching them
    // drops that reference from the views.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btActivationView.setOnClickListener(null);
    btActivationView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
