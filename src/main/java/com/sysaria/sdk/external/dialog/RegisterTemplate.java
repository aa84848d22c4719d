/*
 * Runs account registration. A register click validates the username, the password and its
 * confirmation, then shows loading, tracks a "register" event and asks RegisterController to
 * create the account. On success it toasts and logs in with the new credentials through the SZSDK
 * login plugin. When that login finishes, it closes the loading dialog and this dialog and passes
 * the result to the SDK's login callback. Failure toasts the message and ends loading. Back leads
 * to login, the protocol link to the protocol page, and one eye toggle reveals the password.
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
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.holder.DialogController;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.RegisterController;
import com.sysaria.sdk.external.dialog.callback.FormDialogListener;
import com.sysaria.sdk.external.toast.ToastUtil;
import com.sysaria.sdk.util.AppInfoUtil;

public class RegisterTemplate extends DialogTemplate implements View.OnClickListener, FormDialogListener {

    private UserCenterDialog userCenterDialog;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText rePasswordInput;
    private TextView protocolLink;
    private Button registerButton;

    private RegisterController controller;

    /**
     * Starts false, so the first toggle click shows the password as plain text. The confirmation
     * field has no toggle.
     */
    private boolean pwdVisible;

    private ImageView showPwdIcon;

    @Override
    public void init(View itemView, BaseDialog dialog) {
        userCenterDialog = (UserCenterDialog) dialog;
        protocolLink = itemView.findViewById(R.id.tv_register_protocol);
        registerButton = itemView.findViewById(R.id.btn_confirm);
        usernameInput = itemView.findViewById(R.id.edt_username);
        passwordInput = itemView.findViewById(R.id.edt_password);
        rePasswordInput = itemView.findViewById(R.id.edt_re_password);

        showPwdIcon = itemView.findViewById(R.id.iv_show_pwd);

        View backView = itemView.findViewById(R.id.fl_back);
        View showPwdView = itemView.findViewById(R.id.fl_show_pwd);

        backView.setOnClickListener(this);
        showPwdView.setOnClickListener(this);

        registerButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        // Builds and binds the controller on first show, because doRegister calls it directly.
        getController();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_register;
    }


    public DialogController getController() {
        if (controller == null) {
            controller = new RegisterController();
            controller.setValue(this);
        }
        return controller;
    }

    @Override
    public void onDestroy() {
        // Clears the controller's hold but keeps the instance, so a later onShow returns this same
        // controller.
        if (controller != null) {
            controller.clear();
        }
        userCenterDialog = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            doRegister();
        } else if (v.getId() == R.id.tv_register_protocol) {
            userCenterDialog.switchTemplate(DialogTemplateType.PROTOCOL_LAYOUT);
        } else if (v.getId() == R.id.fl_back) {
            userCenterDialog.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == R.id.fl_show_pwd) {
            if (pwdVisible) {
                pwdVisible = false;
                showPwdIcon.setImageResource(R.drawable.rgsdk_show_pwd);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                pwdVisible = true;
                showPwdIcon.setImageResource(R.drawable.rgsdk_ic_hidden_pwd);
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    private void doRegister() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String rePwd = rePasswordInput.getText().toString().trim();
        // The first failing check shows its toast: an empty username or password, the username
        // format, the password format, then a confirmation mismatch. For example, "abc123" against
        // "abc124" reaches only the last check if both formats pass.
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_username_pwd_nil);
        } else if (!AppInfoUtil.isValidUserName(username)) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_invalid_username);
        } else if (!AppInfoUtil.isValidPassword(password)) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_invalid_password);
        } else if (!password.equals(rePwd)) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_password_is_fail);
        } else {
            if (userCenterDialog != null) {
                userCenterDialog.showLoading();
            }
            SysaRiaSDK.getInstance().trackEvent("register", null);
            controller.register(userCenterDialog.getActivity(), username, password);
        }
    }

    @Override
    public void registerSucceeded(String username, String password, String accountId) {
        SysaRiaSDK.getInstance().trackEvent("registerSuccess", null);
        if (userCenterDialog != null) {
            ToastUtil.showToastRes(userCenterDialog.getActivity(), R.string.msg_register_success);
            // Logs in right after registering with the same trimmed credentials; the third
            // argument is the fixed value 2. The dialog's own dismissLoading is not called on this
            // path. The plugin callback calls SZSDK's dismissLoadingDialog instead.
            SZSDK.getInstance().getLoginPlugin().startUserLogin(username, password, 2, new IPluginCallback() {
                @Override
                public void onFinished(int errorCode, String msg) {
                    SZSDK.getInstance().dismissLoadingDialog();
                    // The dialog may have been destroyed while login ran, so it is checked again
                    // inside the callback.
                    if (userCenterDialog != null) {
                        userCenterDialog.dismiss();
                    }
                    // Forwards the plugin's error code and message to the login callback SZSDK
                    // holds, if one is set.
                    IPluginCallback callback = SZSDK.getInstance().getLoginCallback();
                    if (callback != null) {
                        callback.onFinished(errorCode, msg);
                    }
                }
            });
        }
    }

    @Override
    public void registerFailed(String message) {
        // Failure leaves the page open so the user can correct the fields and retry.
        SysaRiaSDK.getInstance().trackEvent("registerFail", null);
        if (userCenterDialog != null) {
            ToastUtil.showToastText(userCenterDialog.getActivity(), message);
            userCenterDialog.dismissLoading();
        }
    }
}
