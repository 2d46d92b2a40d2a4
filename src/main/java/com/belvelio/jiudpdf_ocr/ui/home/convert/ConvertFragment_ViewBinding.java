/*
 * Connects a ConvertFragment to its inflated layout. The constructor looks up each annotated view
 * by id, casts it to the field's type and stores it in the fragment. It wires the add button to
 * the fragment's onClick through ButterKnife's DebouncingOnClickListener, which ignores a second
 * tap that arrives before the first one is handled. unbind undoes all of this and must be called
 * only once.
 */
package com.belvelio.jiudpdf_ocr.ui.home.convert;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.ui.base.BaseFragment_ViewBinding;

public class ConvertFragment_ViewBinding extends BaseFragment_ViewBinding {

    private ConvertFragment target;
    private View addFileView;

    public ConvertFragment_ViewBinding(ConvertFragment target, View source) {
        super(target, source);
        this.target = target;

        // A missing or wrongly typed view makes these lookups throw, using the quoted field
        // description in the message.
        target.spinnerAfter = Utils.findRequiredViewAsType(source, R.id.spinner_after, "field 'spinnerAfter'", AppCompatSpinner.class);
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);

        // The add button is found once and kept in addFileView, so unbind can remove its click
        // listener later.
        View view = Utils.findRequiredView(source, R.id.add_file, "field 'addFile' and method 'onClick'");
        target.addFile = Utils.castView(view, R.id.add_file, "field 'addFile'", Button.class);
        this.addFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.nullList = Utils.findRequiredViewAsType(source, R.id.null_list, "field 'nullList'", RelativeLayout.class);
        target.see_file = Utils.findRequiredViewAsType(source, R.id.see_file, "field 'see_file'", Button.class);
        target.textFree = Utils.findRequiredViewAsType(source, R.id.text_free, "field 'textFree'", TextView.class);
    }

    @Override
    public void unbind() {
        ConvertFragment target = this.target;
        // A second unbind throws here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerAfter = null;
        target.fileList = null;
        target.addFile = null;
        target.nullList = null;
        target.see_file = null;
        target.textFree = null;
        // Removing the listener stops taps from reaching a fragment whose fields have already been
        // set to null.
        this.addFileView.setOnClickListener(null);
        this.addFileView = null;

        super.unbind();
    }
}
