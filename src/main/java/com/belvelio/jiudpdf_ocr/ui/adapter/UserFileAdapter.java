/*
 * Lists the user's saved files in a RecyclerView, each row offering delete, share and open. The
 * adapter keeps its own copy of the data, replaced through setData on the main thread. Row actions
 * report only the bound position to the OnItem callback, and the owner resolves the entity from
 * that.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelio.jiudpdf_ocr.R;
import com.belvelio.jiudpdf_ocr.entity.UserFileEntity;
import com.belvelio.library.app.AppOperator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserFileAdapter extends RecyclerView.Adapter<UserFileAdapter.InnerHolder> {
    /**
     * Owned by the adapter: setData copies into this list instead of keeping the caller's list.
     */
    List<UserFileEntity> userFileEntities = new ArrayList<>();
    OnItem onItem;

    @Override
    public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_man_user_file, parent, false);
        return new InnerHolder(inflate);
    }

    @Override
    public void onBindViewHolder(InnerHolder holder, int position) {

        View itemView = holder.itemView;
        UserFileEntity userFileEntity = userFileEntities.get(position);

        // The views are looked up on every bind because InnerHolder holds no view references.
        TextView fileName = itemView.findViewById(R.id.file_name);
        ImageView pdfItemDelete = itemView.findViewById(R.id.pdf_item_delete);
        LinearLayout userShare = itemView.findViewById(R.id.user_share);
        LinearLayout userOpenFile = itemView.findViewById(R.id.user_open_file);

        fileName.setText(userFileEntity.getFile_name());

        // Each listener holds the position from bind time, and onItem must be set through
        // deleteItemCallback before any row is tapped, since it is called without a null check.
        pdfItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem.DeleteItem(position);
            }
        });

        userShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem.share(position);

            }
        });

        userOpenFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem.openFilePath(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return userFileEntities.size();
    }

    public void setData(List<UserFileEntity> data) {
        // Posting to the main thread lets callers pass data from any thread. A null list empties
        // the adapter, and a non-null one replaces all rows.
        AppOperator.runOnMainThread(() -> {
            if (data == null) {
                userFileEntities.clear();
            } else {
                userFileEntities.clear();
                userFileEntities.addAll(data);
            }
            notifyDataSetChanged();
        });
    }

    //删除item callback
    public void deleteItemCallback(OnItem onItem) {
        this.onItem = onItem;
    }


    public interface OnItem {
        void DeleteItem(int position);
        void share(int position);
        void openFilePath(int position);
    }

    public static class InnerHolder extends RecyclerView.ViewHolder {
        public InnerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A new
     * formatter is made per call, because SimpleDateFormat instances keep mutable state.
     */
    public static String longToDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

}
