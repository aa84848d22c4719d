/*
 * Hosts several swappable screens, such as login, register, password, upgrade and user center,
 * inside one dialog. onCreate reads the starting type from the arguments and fetches its template.
 * onCreateView inflates that template's layout and binds the template to it, and switchTemplate
 * later replaces the content view in place. getTemplate creates templates lazily and caches them
 * by the enum's integer, so returning to a screen reuses the same object. onDestroy lets each
 * cached template clean up and then drops the cache.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogViewHolder;

import java.util.HashMap;
import java.util.Map;

public class UserCenterDialog extends BaseDialog implements View.OnClickListener {

    public static UserCenterDialog newInstance(DialogTemplateType dialogType) {
        Bundle args = new Bundle();
        args.putSerializable("dialogType", dialogType);
        UserCenterDialog dialog = new UserCenterDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private DialogTemplateType dialogType;
    private DialogTemplate currentTemplate;
    /**
     * True after REGISTER_LAYOUT and false after UPGRADE_LAYOUT; any other type leaves it
     * unchanged, and it starts false.
     */
    private boolean registerMode;
    /**
     * Keyed by DialogTemplateType.getType(). It is created in onCreate and nulled in onDestroy, so
     * getTemplate works only between those two calls.
     */
    private Map<Integer, DialogTemplate> templateCache = null;
    private boolean loginMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        dialogType = (DialogTemplateType) args.getSerializable("dialogType");
        // loginMode is set only from the starting type; switchTemplate never changes it.
        if (dialogType == DialogTemplateType.LOGIN_LAYOUT) {
            loginMode = true;
        }
        // The cache must exist before getTemplate on the next line reads from it.
        templateCache = new HashMap<Integer, DialogTemplate>();
        currentTemplate = getTemplate(dialogType);
        if (dialogType == DialogTemplateType.REGISTER_LAYOUT) {
            registerMode = true;
        } else if (dialogType == DialogTemplateType.UPGRADE_LAYOUT) {
            registerMode = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView is overridden, so the layout comes from the current template rather than
        // from getLayoutId.
        View dialogView = LayoutInflater.from(getActivity()).inflate(currentTemplate.getLayoutId(), null);
        // The template binds to the freshly inflated view first, and only then is told that it is
        // shown.
        currentTemplate.init(dialogView, this);
        currentTemplate.onShow();
        return dialogView;
    }

    public void switchTemplate(DialogTemplateType type) {
        // Switching to the type already shown does nothing.
        if (dialogType != type) {
            // registerMode is set from the type being left, not the new one. For example, going
            // from REGISTER_LAYOUT to LOGIN_LAYOUT sets it to true.
            if (dialogType == DialogTemplateType.REGISTER_LAYOUT) {
                registerMode = true;
            } else if (dialogType == DialogTemplateType.UPGRADE_LAYOUT) {
                registerMode = false;
            }
            this.dialogType = type;
            currentTemplate = getTemplate(dialogType);
            View dialogView = LayoutInflater.from(getActivity()).inflate(currentTemplate.getLayoutId(), null);
            // Replaces the content of the existing Dialog, so this only works while getDialog()
            // returns a dialog.
            getDialog().setContentView(dialogView);
            currentTemplate.init(dialogView, this);
            currentTemplate.onShow();
        }
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initViews(DialogViewHolder holder, BaseDialog dialog) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        currentTemplate = null;
        dialogType = null;
        SGameLog.i("UserCenterDialog onDestroy");
        // Calls onDestroy on every cached template, which requires that onCreate has created the
        // cache.
        for (int i : templateCache.keySet()) {
            templateCache.get(i).onDestroy();
        }
        templateCache.clear();
        templateCache = null;
        super.onDestroy();
    }

    public void showLoading() {
        SZSDK.getInstance().showLoadingDialog(getActivity());
    }

    public void dismissLoading() {
        SZSDK.getInstance().dismissLoadingDialog();
    }

    public boolean isRegisterMode() {
        return registerMode;
    }

    public boolean isLoginMode() {
        return loginMode;
    }

    /**
     * Returns the cached template for the type, or builds one through the switch and caches it.
     * The switch covers all eight constants, so a new entry is never null.
     */
    public DialogTemplate getTemplate(DialogTemplateType type) {
        DialogTemplate cache = templateCache.get(type.getType());
        if (cache == null) {
            switch (type) {
                case USER_CENTER_LAYOUT:
                    cache = new UserCenterTemplate();
                    break;
                case LOGIN_LAYOUT:
                    cache = new LoginTemplate();
                    break;
                case REGISTER_LAYOUT:
                    cache = new RegisterTemplate();
                    break;
                case FORGET_PASSWORD_LAYOUT:
                    cache = new ForgetPasswordTemplate();
                    break;
                case CHANGE_PASSWORD_LAYOUT:
                    cache = new ChangePasswordTemplate();
                    break;
                case UPGRADE_LAYOUT:
                    cache = new UpgradeTemplate();
                    break;
                case PROTOCOL_LAYOUT:
                    cache = new ProtocolTemplate();
                    break;
                case POLICY_LAYOUT:
                    cache = new PolicyTemplate();
                    break;
            }

            templateCache.put(type.getType(), cache);
        }
        return cache;
    }

}
