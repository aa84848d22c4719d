/*
 * Sends a password change for an account through the SDK data manager and reports the outcome to
 * the bound MessageDialogListener. On success it passes the username and new password to
 * passwordChanged, and on error the description to passwordChangeFailed. The listener is read through
 * getValue() at callback time and skipped when null, so a result that arrives with no view bound
 * is only logged.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SdkDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.callback.MessageDialogListener;
import com.sysaria.sdk.external.holder.DialogController;

import org.json.JSONObject;

/**
 * 修改密码
 *
 */
public class ChangePasswordController extends DialogController<MessageDialogListener> {

    /**
     * Fetched once when the controller is constructed, so this instance keeps using the manager
     * that existed then.
     */
    SdkDataManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();

    public void changePassword(final String username, final String oldPassword, final String newPassword) {
        sdkDataManager.changePassword(username, oldPassword, newPassword, new INetworkListener() {

            @Override
            public void onFinished(JSONObject json) {
                SGameLog.i("changePassword onFinished:" + json.toString());
                if (getValue() != null) {
                    getValue().passwordChanged(username, newPassword);
                }
            }

            @Override
            public void onError(String description) {
                SGameLog.i("changePassword onError:" + description);
                if (getValue() != null) {
                    getValue().passwordChangeFailed(description);
                }
            }
        });
    }
}
