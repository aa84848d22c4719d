/*
 * Wraps a dialog's root view and caches findViewById results by id in a SparseArray, so an id
 * found once is not searched for again. setText and setOnClickListener both go through the same
 * cached lookup.
 */
package com.sysaria.sdk.external.basedialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class DialogViewHolder {
    private View root;
    private SparseArray<View> views;

    private DialogViewHolder(View root) {
        this.root = root;
        this.views = new SparseArray<>();
    }

    public static DialogViewHolder of(View root) {
        return new DialogViewHolder(root);
    }

    public <T extends View> T getView(int viewId) {
        View v = this.views.get(viewId);
        // A lookup that finds nothing stores null, and SparseArray reads a stored null like a
        // missing entry, so that id is searched for again on each call.
        if (v == null) {
            v = this.root.findViewById(viewId);
            this.views.put(viewId, v);
        }

        return (T) v;
    }

    public void setText(int viewId, String text) {
        TextView tv = this.getView(viewId);
        tv.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View v = this.getView(viewId);
        v.setOnClickListener(onClickListener);
    }
}
