/*
 * Contract for one dialog page: its layout id, view wiring in init, and hooks that run on show and
 * teardown.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.external.basedialog.BaseDialog;

public abstract class DialogTemplate {

    public abstract int getLayoutId();

    public abstract void init(View itemView, BaseDialog dialog);

    public abstract void onShow();

    public abstract void onDestroy();

}
