/*
 * Shows the policy page. init binds both the back control and the confirm button to one listener,
 * and either click switches to the protocol template.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.basedialog.BaseDialog;

public class PolicyTemplate extends DialogTemplate implements View.OnClickListener {

    UserCenterDialog userCenterDialog;

    @Override
    public void init(View itemView, BaseDialog dialog) {
        userCenterDialog = (UserCenterDialog) dialog;
        View backView = itemView.findViewById(R.id.fl_back);
        View nextView = itemView.findViewById(R.id.btn_confirm);
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onShow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_policy;
    }

    @Override
    public void onDestroy() {
        userCenterDialog = null;
    }

    /**
     * The view id is not checked, so every click registered on this listener leads to
     * PROTOCOL_LAYOUT.
     */
    @Override
    public void onClick(View v) {
        userCenterDialog.switchTemplate(DialogTemplateType.PROTOCOL_LAYOUT);
    }
}
