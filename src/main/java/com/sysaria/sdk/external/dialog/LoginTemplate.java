/*
 * Runs the login page. onShow prefills the username and password from preferences and creates
 * LoginController. A confirm click validates both fields, shows loading and calls login. Results
 * come back through loginSucceeded, which closes the dialog, or loginFailed, which toasts the
 * message, and both end loading. The register and forget links switch templates. Back either
 * returns to the user center or closes the dialog, depending on isLoginMode.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.holder.DialogController;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.LoginController;
import com.sysaria.sdk.external.dialog.callback.NoticeDialogListener;
import com.sysaria.sdk.external.toast.ToastUtil;
import com.sysaria.sdk.util.AppInfoUtil;
import com.sysaria.sdk.util.SpHelper;

public class LoginTemplate extends DialogTemplate implements View.OnClickListener, NoticeDialogListener {

    private UserCenterDialog userCenterDialog;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView registerLink;
    private TextView forgetPwdLink;
    private Button confirmButton;

    private LoginController controller;
    private View backView;

    @Override
    public void init(View itemView, BaseDialog dialog) {
        userCenterDialog = (UserCenterDialog) dialog;
        confirmButton = itemView.findViewById(R.id.btn_confirm);
        registerLink = itemView.findViewById(R.id.tv_register_user);
        forgetPwdLink = itemView.findViewById(R.id.tv_forget_pwd);
        usernameInput = itemView.findViewById(R.id.edt_username);
        passwordInput = itemView.findViewById(R.id.edt_password);
        backView = itemView.findViewById(R.id.fl_back);
        backView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgetPwdLink.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        String userName = getSavedUserName();
        usernameInput.setText(userName);
        // Puts the cursor after the prefilled name. For a saved "player1" the index is 7, and with
        // nothing stored it is 0.
        usernameInput.setSelection(userName.length());
        passwordInput.setText(getSavedPassword());
        getController();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_login_v1;
    }

    public DialogController getController() {
        if (controller == null) {
            controller = new LoginController();
            controller.setValue(this);
        }
        return controller;
    }

    @Override
    public void onDestroy() {
        // Unlike the other templates, this also nulls the controller, so the next onShow builds a
        // fresh one bound to this template.
        if (controller != null) {
            controller.clear();
        }
        controller = null;
        userCenterDialog = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            doLogin();
        } else if (v.getId() == R.id.tv_register_user) {
            userCenterDialog.switchTemplate(DialogTemplateType.REGISTER_LAYOUT);
        } else if (v.getId() == R.id.tv_forget_pwd) {
            // The forget link opens the change-password page, whose contact link then leads on to
            // the forget-password page.
            userCenterDialog.switchTemplate(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
        } else if (v.getId() == R.id.fl_back) {
            // In login mode back closes the whole dialog. Otherwise it returns to the user-center
            // page.
            if (!userCenterDialog.isLoginMode()) {
                userCenterDialog.switchTemplate(DialogTemplateType.USER_CENTER_LAYOUT);
            } else {
                userCenterDialog.dismiss();
            }
        }
    }

    private void doLogin() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Inputs are trimmed and the first failing check wins: an empty field, then the username
        // format, then the password format.
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_username_pwd_nil);
        } else if (!AppInfoUtil.isValidUserName(username)) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_invalid_username);
        } else if (!AppInfoUtil.isValidPassword(password)) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_invalid_password);
        } else {
            if (userCenterDialog != null) {
                userCenterDialog.showLoading();
            }
            controller.login(username, password);
        }
    }

    @Override
    public void loginSucceeded(String username, String password) {
        // Success only closes the UI. Nothing is written to preferences here.
        if (userCenterDialog != null) {
            userCenterDialog.dismissLoading();
            userCenterDialog.dismiss();
        }
    }

    @Override
    public void loginFailed(String message) {
        if (userCenterDialog != null) {
            ToastUtil.showToastText(userCenterDialog.getActivity(), message);
            userCenterDialog.dismissLoading();
        }
    }


    public String getSavedUserName() {
        return (String) SpHelper.getPreference(userCenterDialog.getActivity(), "loginUserName", "");
    }

    /**
     * Reads the same "loginPassword" key that ChangePasswordTemplate writes after a successful
     * change, defaulting to "".
     */
    public String getSavedPassword() {
        return (String) SpHelper.getPreference(userCenterDialog.getActivity(), "loginPassword", "");
    }

}
