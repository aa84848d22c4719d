/*
 * Shows the forget-password page. init keeps the dialog and makes the back control return to the
 * change-password template. onShow does nothing, and onDestroy only drops the dialog reference.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.basedialog.BaseDialog;

public class ForgetPasswordTemplate extends DialogTemplate {

    TextView emailText;
    UserCenterDialog userCenterDialog;

    @Override
    public void init(View itemView, BaseDialog dialog) {
        emailText = itemView.findViewById(R.id.tv_email);
        userCenterDialog = (UserCenterDialog) dialog;
        View alertView = itemView.findViewById(R.id.fl_back);
        // Back goes to change-password, not to login, because change-password is the page whose
        // contact link opens this one.
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCenterDialog.switchTemplate(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
            }
        });
    }

    @Override
    public void onShow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_forget_password;
    }

    @Override
    public void onDestroy() {
        userCenterDialog = null;
    }

}
