/*
 * Runs the change-password page of the user-center dialog. init wires the views and click targets,
 * and onShow fills in the stored login name and creates the controller. A confirm click validates
 * the three fields and then hands the old and new passwords to ChangePasswordController. The
 * controller answers through passwordChanged or passwordChangeFailed, and both end the loading
 * state that was shown before the request. On success the new password is also stored under
 * "loginPassword" and the dialog closes. Back and contact switch to the login and forget-password
 * templates, and two eye toggles flip masking on the old and new fields.
 */
package com.sysaria.sdk.external.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.holder.DialogController;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.ChangePasswordController;
import com.sysaria.sdk.external.dialog.callback.MessageDialogListener;
import com.sysaria.sdk.external.toast.ToastUtil;
import com.sysaria.sdk.util.AppInfoUtil;
import com.sysaria.sdk.util.SpHelper;

public class ChangePasswordTemplate extends DialogTemplate implements View.OnClickListener, MessageDialogListener {

    private UserCenterDialog userCenterDialog;

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText renewPasswordInput;
    private Button confirmButton;
    private TextView usernameText;

    private ChangePasswordController controller;

    /**
     * Masking state for the old and new password fields. Both start false, so the first click on a
     * toggle reveals that field and the next click masks it again.
     */
    private boolean oldPwdVisible;
    private boolean newPwdVisible;

    private ImageView showPwdIcon;
    private ImageView showNewPwdIcon;

    @Override
    public void init(View itemView, BaseDialog dialog) {
        userCenterDialog = (UserCenterDialog) dialog;
        confirmButton = itemView.findViewById(R.id.btn_confirm);
        usernameText = itemView.findViewById(R.id.tv_username);
        oldPasswordInput = itemView.findViewById(R.id.edt_old_password);
        newPasswordInput = itemView.findViewById(R.id.edt_new_password);
        renewPasswordInput = itemView.findViewById(R.id.edt_renew_password);
        showPwdIcon = itemView.findViewById(R.id.iv_show_pwd);
        showNewPwdIcon = itemView.findViewById(R.id.iv_show_new_pwd);

        View backView = itemView.findViewById(R.id.fl_back);
        View contactView = itemView.findViewById(R.id.tv_contact);
        backView.setOnClickListener(this);
        contactView.setOnClickListener(this);

        View showPwdView = itemView.findViewById(R.id.fl_show_pwd);
        showPwdView.setOnClickListener(this);
        View showNewPwdView = itemView.findViewById(R.id.fl_show_new_pwd);
        showNewPwdView.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        usernameText.setText(getUserName());
        // Builds the controller on first show and binds this template as its listener, so
        // confirmChange can use the controller field once the page has been shown.
        getController();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_change_password;
    }

    /**
     * Returns the single controller for this template. It is created and bound through setValue on
     * the first call, and later calls reuse the same instance.
     */
    public DialogController getController() {
        if (controller == null) {
            controller = new ChangePasswordController();
            controller.setValue(this);
        }
        return controller;
    }

    @Override
    public void onDestroy() {
        // Releases the controller's hold and drops the dialog. Callbacks arriving after this see a
        // null userCenterDialog and skip all UI work, which is why both result callbacks check it.
        if (controller != null) {
            controller.clear();
        }
        userCenterDialog = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            confirmChange();
        } else if (v.getId() == R.id.fl_back) {
            userCenterDialog.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == R.id.tv_contact) {
            userCenterDialog.switchTemplate(DialogTemplateType.FORGET_PASSWORD_LAYOUT);
        } else if (v.getId() == R.id.fl_show_pwd) {
            // A visible field is masked again with PasswordTransformationMethod and gets the show
            // icon. A masked field switches to HideReturnsTransformationMethod, which shows plain
            // text, and gets the hidden icon. The renew field has no toggle.
            if (oldPwdVisible) {
                oldPwdVisible = false;
                showPwdIcon.setImageResource(R.drawable.rgsdk_show_pwd);
                oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                oldPwdVisible = true;
                showPwdIcon.setImageResource(R.drawable.rgsdk_ic_hidden_pwd);
                oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        } else if (v.getId() == R.id.fl_show_new_pwd) {
            if (newPwdVisible) {
                newPwdVisible = false;
                showNewPwdIcon.setImageResource(R.drawable.rgsdk_show_pwd);
                newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                newPwdVisible = true;
                showNewPwdIcon.setImageResource(R.drawable.rgsdk_ic_hidden_pwd);
                newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * confirm change password
     */
    private void confirmChange() {
        // All three inputs are trimmed, so "  abc " counts as "abc" and a field holding only
        // spaces counts as empty.
        String oldPwd = oldPasswordInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        String renewPwd = renewPasswordInput.getText().toString().trim();
        // Only the first failing check shows a toast: empty old or new password, then the new
        // password's format, then a confirmation mismatch. An empty renew field is caught by the
        // equality check. The old password's format is not checked locally.
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_password_nil);
        } else if (!AppInfoUtil.isValidPassword(newPwd)) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_invalid_password);
        } else if (!newPwd.equals(renewPwd)) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_password_is_fail);
        } else {
            if (userCenterDialog != null) {
                // Loading stays visible until one of the two controller callbacks dismisses it.
                userCenterDialog.showLoading();
            }
            SysaRiaSDK.getInstance().trackEvent("changePassword", null);
            // The username is read from preferences, not from an input, so it is the last saved
            // login name.
            controller.changePassword(getUserName(), oldPwd, newPwd);
        }
    }

    @Override
    public void passwordChanged(String username, String newPassword) {
        SysaRiaSDK.getInstance().trackEvent("changePasswordSuccess", null);
        if (userCenterDialog != null) {
            // Storing the new password under the same key LoginTemplate reads lets the login page
            // prefill it next time.
            SpHelper.putPreference(userCenterDialog.getActivity(), "loginPassword", newPassword);
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_change_pwd_success);
            userCenterDialog.dismissLoading();
            userCenterDialog.dismiss();
        }
    }

    @Override
    public void passwordChangeFailed(String message) {
        SysaRiaSDK.getInstance().trackEvent("changePasswordFail", null);
        if (userCenterDialog != null) {
            ToastUtil.showToastText(userCenterDialog.getActivity(), message);
            userCenterDialog.dismissLoading();
        }
    }

    /**
     * Returns "" when no name is stored. It needs userCenterDialog, so it only works between init
     * and onDestroy.
     */
    public String getUserName() {
        return (String) SpHelper.getPreference(userCenterDialog.getActivity(), "loginUserName", "");
    }
}
