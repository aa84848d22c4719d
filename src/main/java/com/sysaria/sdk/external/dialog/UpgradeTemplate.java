/*
 * Dialog page that lets the player set a new username and password for the account currently
 * signed in to the SDK. init binds the form views and routes clicks to onClick. onShow shows the
 * current username and lazily creates the RegisterController bound back to this page. The confirm
 * button runs submitRegister, which checks the fields locally before showing a loading state and
 * passing the credentials to the controller. The protocol text and back button switch the shared
 * UserCenterDialog to other templates, and onDestroy clears the controller and drops the dialog
 * reference.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.FormDialogListener;
import com.sysaria.sdk.external.dialog.presenter.RegisterController;
import com.sysaria.sdk.external.holder.DialogController;
import com.sysaria.sdk.external.toast.ToastUtil;
import com.sysaria.sdk.util.AppInfoUtil;

/**
 * 升级试玩户
 *
 */
public class UpgradeTemplate extends DialogTemplate implements View.OnClickListener, FormDialogListener {

    private UserCenterDialog dialog;// 自定义Dialog
    private TextView protocolText;// 协议
    private TextView usernameText;// 用户名
    private EditText usernameEdit;// 注册名
    private EditText passwordEdit;// 密码
    private EditText rePasswordEdit;// 再次输入密码
    private Button confirmButton;// 确定按钮

    private RegisterController presenter;// 注册升级用Presenter

    @Override
    public void init(View view, BaseDialog dialog) {
        // The cast requires the host to be a UserCenterDialog; any other BaseDialog type throws
        // ClassCastException here.
        this.dialog = (UserCenterDialog) dialog;
        protocolText = view.findViewById(R.id.tv_register_protocol);
        usernameText = view.findViewById(R.id.tv_username);
        usernameEdit = view.findViewById(R.id.edt_username);
        passwordEdit = view.findViewById(R.id.edt_password);
        rePasswordEdit = view.findViewById(R.id.edt_re_password);
        confirmButton = view.findViewById(R.id.btn_confirm);

        // The back view is kept only locally because nothing but its click is used.
        View backButton = view.findViewById(R.id.fl_back);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        // The account shown is read fresh from the SDK each time the page is shown, not cached.
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        usernameText.setText(userInfo.getUsername());
        // Creates the controller before the confirm button can be used, because submitRegister
        // uses the presenter field directly and depends on this call having run.
        getPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_upgrade;
    }

    /**
     * Creates at most one RegisterController per template and binds this page as its
     * FormDialogListener, so repeated calls return the same instance.
     */
    public DialogController getPresenter() {
        if (presenter == null) {
            presenter = new RegisterController();
            presenter.setValue(UpgradeTemplate.this);
        }
        return presenter;
    }

    @Override
    public void registerSucceeded(String username, String password, String accountId) {
        SysaRiaSDK.getInstance().trackEvent("registerSuccess", null);
        if (dialog != null) {
            ToastUtil.showToastRes(dialog.getActivity(), R.string.msg_register_success);
            SZSDK.getInstance().getLoginPlugin().startUserLogin(username, password, 2, new IPluginCallback() {
                @Override
                public void onFinished(int errorCode, String msg) {
                    dialog.dismissLoading();
                    dialog.dismiss();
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
        SysaRiaSDK.getInstance().trackEvent("registerFail", null);
        if (dialog != null) {
            ToastUtil.showToastText(dialog.getActivity(), message);
            dialog.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter field is not nulled after clear, so a later getPresenter returns this same
        // cleared controller.
        if (presenter != null) {
            presenter.clear();
        }
        dialog = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            submitRegister();
        } else if (v.getId() == R.id.tv_register_protocol) {
            dialog.switchTemplate(DialogTemplateType.PROTOCOL_LAYOUT);
        } else if (v.getId() == R.id.fl_back) {
            dialog.switchTemplate(DialogTemplateType.USER_CENTER_LAYOUT);
        }
    }

    private void submitRegister() {
        // All three fields are trimmed, so input made only of spaces counts as empty and
        // surrounding spaces never reach validation or the request.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String rePassword = rePasswordEdit.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is shown, e.g. an empty confirm
        // field reports the empty-field message even if the username would also fail validation.
        if (username.isEmpty() || password.isEmpty() || rePassword.isEmpty()) {
            ToastUtil.showToastRes(dialog.getActivity(), R.string.msg_username_pwd_nil);
        } else if (!AppInfoUtil.isValidUserName(username)) {
            ToastUtil.showToastRes(dialog.getActivity(), R.string.msg_invalid_username);
        } else if (!AppInfoUtil.isValidPassword(password)) {
            ToastUtil.showToastRes(dialog.getActivity(), R.string.msg_invalid_password);
        } else if (!password.equals(rePassword)) {
            ToastUtil.showToastRes(dialog.getActivity(), R.string.msg_password_is_fail);
            passwordEdit.setText("");
            rePasswordEdit.setText("");
        } else {
            if (dialog != null) {//防止出现空指针
                dialog.showLoading();
            }
            // The event is recorded before the controller call, once per submit that passes every
            // check.
            SysaRiaSDK.getInstance().trackEvent("registerUpdate",null);//升级账号
            presenter.refreshUserInfo(username, password);
        }
    }
}
