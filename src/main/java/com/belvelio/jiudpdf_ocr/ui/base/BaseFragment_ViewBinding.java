/*
 * ButterKnife binding for BaseFragment: the constructor fills tvTitle from tv_title, failing if
 * the layout lacks it, and unbind clears it.
 */
package com.belvelio.jiudpdf_ocr.ui.base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;

/**
 * Binds the title view that every fragment layout holds.
 */
public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment target;

    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
    }
}
