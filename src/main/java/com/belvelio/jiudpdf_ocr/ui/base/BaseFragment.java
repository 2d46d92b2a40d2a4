/*
 * Base for the tab fragments: onCreateView inflates the subclass layout, binds it, attaches the
 * presenter, applies the status bar setup and calls onViewCreated, in that order; onDestroyView
 * unbinds and detaches. setTitle writes the tv_title view that each such layout must hold.
 */
package com.belvelio.jiudpdf_ocr.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类: 布局由 getCreateView 给出, 标题 tv_title 由 BaseFragment_ViewBinding 绑定。
 */
public abstract class BaseFragment<P extends BaseContract.P> extends Fragment implements BaseContract.V {

    protected P presenter;
    /**
     * Package-private so BaseFragment_ViewBinding can assign it; null before binding and after
     * onDestroyView.
     */
    TextView tvTitle;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Made anew on each onCreateView, since onDestroyView detached the previous one.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initImmersionBar();
        onViewCreated();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    protected abstract View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract P initPresenter();

    protected abstract void onViewCreated();

    public abstract void initImmersionBar();

    /**
     * Only usable between binding and onDestroyView, while tvTitle is set.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
