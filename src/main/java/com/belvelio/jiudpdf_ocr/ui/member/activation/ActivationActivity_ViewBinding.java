/*
 * Wires ActivationActivity to its layout. The constructor looks up the key field and three
 * clickable views and keeps them. It routes their clicks through debouncing listeners to
 * activation, bindMember and becomeMember. unbind undoes this once, dropping the listeners and
 * references so the views no longer point back to the activity.
 */
package com.belvelio.jiudpdf_ocr.ui.member.activation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.library.widget.CustomEditView;

public class ActivationActivity_ViewBinding implements Unbinder {
	private ActivationActivity target;

	private View btActivationView;
	private View tvBindMemberView;
	private View tvBecomeMemberView;

	public ActivationActivity_ViewBinding(ActivationActivity target) {
		// Searches from the window's decor view, so the activity's content view must already be
		// set.
		this(target, target.getWindow().getDecorView());
	}

	public ActivationActivity_ViewBinding(final ActivationActivity target, View source) {
		this.target = target;

		View view;
		// The required lookups fail with an error that names the quoted field or method when the
		// id is missing from the layout.
		target.cevCode = Utils.findRequiredViewAsType(source,
				R.id.cev_code, "field 'cevCode'", CustomEditView.class);
		view = Utils.findRequiredView(source, R.id.bt_activation, "method 'activation'");
		btActivationView = view;
		// Debouncing listeners ignore a repeat click that arrives in the same brief window, so a
		// quick double tap calls activation once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.activation();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_bind_member, "method 'bindMember'");
		tvBindMemberView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.bindMember();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_become_member, "method 'becomeMember'");
		tvBecomeMemberView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.becomeMember();
			}
		});
	}

	@Override
	public void unbind() {
		ActivationActivity target = this.target;
		// A second call throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cevCode = null;

		btActivationView.setOnClickListener(null);
		btActivationView = null;
		tvBindMemberView.setOnClickListener(null);
		tvBindMemberView = null;
		tvBecomeMemberView.setOnClickListener(null);
		tvBecomeMemberView = null;
	}
}
