/*
 * Dialog whose view setup is handed to a DialogCallback: initViews forwards the holder and dialog
 * to it, and the callback is written to the saved-state Bundle under "listener" and read back from
 * there in onCreate.
 */
package com.sysaria.sdk.external.basedialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class AppDialog extends BaseDialog {

    private DialogCallback callback;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void initViews(DialogViewHolder dialogViewHolder, BaseDialog baseDialog) {
        // With no callback, initViews leaves the inflated layout untouched.
        if (this.callback != null) {
            this.callback.onDialogResult(dialogViewHolder, baseDialog);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.callback = savedInstanceState.getParcelable("listener");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("listener", this.callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so only a callback restored in onCreate can reach a later
        // initViews.
        this.callback = null;
    }

}
