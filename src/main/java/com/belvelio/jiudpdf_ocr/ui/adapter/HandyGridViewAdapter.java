/*
 * Backs a drag-to-reorder grid of image thumbnails from a list of file paths. Each cell loads its
 * bitmap on a background thread and sets it on the main thread. When the grid reports a move, the
 * two paths are swapped in place, so the caller's list follows the on-screen order.
 */
package com.belvelio.jiudpdf_ocr.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;
import com.belvelio.jiudpdf_ocr.utils.BitmapUtils;
import com.belvelio.library.app.AppOperator;

import java.util.List;

public class HandyGridViewAdapter extends BaseAdapter implements OnItemMovedListener {
    private List<String> pathList;
    private Context context;

    public HandyGridViewAdapter(Context context, List<String> pathList) {
        this.context = context;
        this.pathList = pathList;
    }

    @Override
    public int getCount() {
        return pathList == null ? 0 : pathList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the path at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh ImageView is built on every call and convertView is ignored, so each call starts
        // a new bitmap load.
        ImageView imageView = new ImageView(context);
        imageView.setPadding(40, 40, 40, 40);
        AppOperator.runOnThread(() -> {
            // The path is read when the background task runs, so a swap made in between can load a
            // different path than the one at the time of the call.
            Bitmap bitmap = BitmapUtils.loadLocalBitmap(pathList.get(position), 400, 600);
            AppOperator.runOnMainThread(() -> {
                imageView.setImageBitmap(bitmap);
            });
        });
        return imageView;
    }

    @Override
    public boolean isFixed(int position) {
        // No cell is pinned; every position can be dragged.
        return false;
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Swaps the two entries instead of moving one and shifting the rest; this changes the list
        // passed to the constructor.
        String path = pathList.get(from);
        pathList.set(from, pathList.get(to));
        pathList.set(to, path);
    }
}
