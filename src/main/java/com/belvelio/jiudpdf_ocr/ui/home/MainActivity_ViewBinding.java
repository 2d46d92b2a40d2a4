/*
 * ButterKnife binding for MainActivity: fills the three tab fields and gives each a debouncing
 * click listener that passes the clicked view to onTabClick, which picks the tab by id. unbind
 * clears the fields and the listeners.
 */
package com.belvelio.jiudpdf_ocr.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;

/**
 * Binds the three tabs of MainActivity and routes their clicks to onTabClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View[] tabViews;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit view, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.tabConvert = Utils.findRequiredViewAsType(source, R.id.tab_convert, "field 'tabConvert'", TextView.class);
    target.tabFile = Utils.findRequiredViewAsType(source, R.id.tab_file, "field 'tabFile'", TextView.class);
    target.tabSettings = Utils.findRequiredViewAsType(source, R.id.tab_settings, "field 'tabSettings'", TextView.class);
    // Kept so unbind can remove the same listeners.
    tabViews = new View[]{target.tabConvert, target.tabFile, target.tabSettings};
    for (View view : tabViews) {
      // Debouncing drops repeat clicks that arrive before the first is handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTabClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabConvert = null;
    target.tabFile = null;
    target.tabSettings = null;

    for (View view : tabViews) {
      view.setOnClickListener(null);
    }
    tabViews = null;
  }
}
