/*
 * Binds UserFileFragment's fields and clicks. The constructor finds each required view in source,
 * assigns it to the fragment and routes taps on the menu and delete-all views to onClick through
 * debouncing listeners. unbind undoes all of this and can run only once.
 */
package com.belvelio.jiudpdf_ocr.ui.home.userFile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseFragment_ViewBinding;

public class UserFileFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserFileFragment target;

  private View menuView;

  private View deleteAllFileView;

  public UserFileFragment_ViewBinding(final UserFileFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is absent or not of the named type. The message text names the field it
    // was meant for.
    target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
    target.nullList = Utils.findRequiredViewAsType(source, R.id.null_list, "field 'nullList'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'onClick'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", LinearLayout.class);
    // The clicked views are kept so unbind can detach their listeners after the fragment's fields
    // are nulled.
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mswipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mswipeRefreshLayout, "field 'mswipeRefreshLayout'", SwipeRefreshLayout.class);
    // delete_all_file has no field in the fragment, only a click route to onClick.
    view = Utils.findRequiredView(source, R.id.delete_all_file, "method 'onClick'");
    deleteAllFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserFileFragment target = this.target;
    // A second unbind fails here, because target is nulled on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileList = null;
    target.nullList = null;
    target.menu = null;
    target.mswipeRefreshLayout = null;

    // Detaches the click listeners so no tap reaches a fragment whose views are gone.
    menuView.setOnClickListener(null);
    menuView = null;
    deleteAllFileView.setOnClickListener(null);
    deleteAllFileView = null;

    super.unbind();
  }
}
