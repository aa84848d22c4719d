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

    public <T extends View> T findView(int viewId) {
        View v = this.views.get(viewId);
        if (v == null) {
            v = this.root.findViewById(viewId);
            this.views.put(viewId, v);
        }

        return (T) v;
    }

    public void setText2(int viewId, String text) {
        TextView tv = (TextView)this.findView(viewId);
        tv.setText(text);
    }

    public void setClickListener(int viewId, View.OnClickListener onClickListener) {
        View v = this.findView(viewId);
        v.setOnClickListener(onClickListener);
    }
}
