/*
 * Base for every screen: onCreate creates and attaches the presenter, sets the layout, adopts a
 * toolbar if present, binds views through ButterKnife, then calls onViewCreated. onDestroy unbinds
 * and detaches. Subclasses supply the layout id, presenter and setup hook, and inherit the loading
 * and toast helpers.
 */
package com.belvelio.jiudpdf_ocr.ui.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvelio.jiudpdf_ocr.R;
import com.kongzue.dialogx.dialogs.WaitDialog;

/**
 * Activity 基类: 设置布局(0 表示没有布局)、标题栏、绑定 *_ViewBinding、挂上 Presenter(可为 null)。
 */
public abstract class BaseActivity<P extends BaseContract.P> extends AppCompatActivity implements BaseContract.V {

    protected P presenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before the layout is set, so the presenter's model already exists when
        // onViewCreated runs.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        int layoutId = getLayoutId();
        // With id 0 no view is set or bound and unbinder stays null, which onDestroy checks.
        if (layoutId != 0) {
            setContentView(layoutId);
            // A layout with a toolbar shows the activity's title there.
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            unbinder = ButterKnife.bind(this);
        }
        // Runs after binding, so subclasses can use their bound fields here.
        onViewCreated();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    public abstract P initPresenter();

    protected abstract void onViewCreated();

    public void showLoading() {
        WaitDialog.show(this, getString(R.string.loading));
    }

    public void hideLoading() {
        WaitDialog.dismiss(this);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
