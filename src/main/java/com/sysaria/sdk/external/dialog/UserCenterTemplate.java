/*
 * Account hub page of the UserCenterDialog: it shows the current account name and offers login or
 * switch account, change password and upgrade buttons. Each button switches the shared dialog to
 * another template, while back dismisses the whole dialog. onShow reads the user info and the
 * login plugin's login type, hides the buttons that don't apply, then lazily creates a
 * UserCenterPresenter bound to this page. onDestroy clears and drops both the presenter and the
 * dialog reference.
 */
package com.sysaria.sdk.external.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.callback.DialogMarker;
import com.sysaria.sdk.external.dialog.presenter.UserCenterPresenter;
import com.sysaria.sdk.external.holder.DialogController;

/**
 * 用户中心
 *
 */
public class UserCenterTemplate extends DialogTemplate implements View.OnClickListener, DialogMarker {

    private UserCenterDialog dialog;// 自定义Dialog
    private TextView usernameText;// 用户名
    private Button changePasswordButton;// 修改密码
    /**
     * Holds the user info read by the most recent onShow.
     */
    private SZUserInfo userInfo;// 用户信息

    //主要按钮
    private Button loginButton;// 登录，切换账号
    private Button registerButton;// 游客账号

    public UserCenterPresenter presenter;
    /**
     * Login type read by the last onShow: 1 and 2 each keep one optional button, and any other
     * value hides both.
     */
    private int loginType;

    @Override
    public void init(View view, BaseDialog dialog) {
        this.dialog = (UserCenterDialog) dialog;
        loginButton = view.findViewById(R.id.btn_login);
        changePasswordButton = view.findViewById(R.id.btn_change_password);
        registerButton = view.findViewById(R.id.btn_register);
        usernameText = view.findViewById(R.id.tv_username);

        View backButton = view.findViewById(R.id.fl_back);
        backButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        userInfo = SysaRiaSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            // Falls back to the uid when the username is null or empty; if userInfo itself is null
            // the label keeps whatever text it had.
            if (TextUtils.isEmpty(userInfo.getUsername())) {
                usernameText.setText(userInfo.getUid());
            } else {
                usernameText.setText(userInfo.getUsername());
            }
        }

        //隐藏非主要按钮的情况
        loginType = SZSDK.getInstance().getLoginPlugin().getUserLoginType();
        // Visibility is only ever set to GONE here and never restored, so a hidden button stays
        // hidden for the life of this view; e.g. type 1 hides change password, type 2 hides the
        // upgrade button, type 3 hides both.
        if (loginType == 1) {//游客只显示登录切换账号
            changePasswordButton.setVisibility(View.GONE);
        } else if (loginType == 2) {//玩家账号  显示修改密码和登录切换账号
            registerButton.setVisibility(View.GONE);
        } else {  //否则只显示登录切换账号
            registerButton.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.GONE);
        }
        getPresenter();
    }

    public DialogController getPresenter() {
        if (presenter == null) {
            presenter = new UserCenterPresenter();
            presenter.setValue(UserCenterTemplate.this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rgsdk_dialog_usercenter_1;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.clear();
        }
        dialog = null;
        // The presenter is nulled after clear, so a later getPresenter builds a fresh controller
        // instead of reusing the cleared one.
        presenter = null;
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_change_password) {

            dialog.switchTemplate(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
        } else if (v.getId() == R.id.btn_login) {
            dialog.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == R.id.btn_register) {
            dialog.switchTemplate(DialogTemplateType.UPGRADE_LAYOUT);
        } else if (v.getId() == R.id.fl_back) {

            // Back closes the dialog itself rather than switching to another template.
            dialog.dismiss();
        }
    }
}
