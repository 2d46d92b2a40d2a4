/*
 * ButterKnife binding for SettingsFragment, layered on BaseFragment_ViewBinding: the super
 * constructor binds tv_title first, then this one binds the account views and switch and routes
 * the three rows to onClick through debouncing listeners. unbind clears its own fields and
 * listeners before super.unbind clears the title.
 */
package com.belvelio.jiudpdf_ocr.ui.home.Setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseFragment_ViewBinding;

/**
 * Binds the settings views and routes the three entry rows to onClick.
 */
public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept apart from the base class's target so each level clears its own fields.
   */
  private SettingsFragment target;

  private View[] rowViews;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    super(target, source);
    this.target = target;

    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.switchAccuracy = Utils.findRequiredViewAsType(source, R.id.switch_accuracy, "field 'switchAccuracy'", SwitchCompat.class);
    // Only the row views are looked up here; they are held so unbind can detach their listeners.
    rowViews = new View[]{
        Utils.findRequiredView(source, R.id.tv_bind, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'"),
        Utils.findRequiredView(source, R.id.tv_activation, "method 'onClick'")};
    for (View view : rowViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.tvAccount = null;
    target.tvVipTime = null;
    target.switchAccuracy = null;

    for (View view : rowViews) {
      view.setOnClickListener(null);
    }
    rowViews = null;

    // Last step, so the base target is cleared after this level's own fields; a second unbind
    // throws above first.
    super.unbind();
  }
}
