/*
 * Logs in with a username and password through the SDK login plugin, passing login type 2, and
 * reports the result twice: first to the bound NoticeDialogListener, then to the SDK-wide login
 * callback if one is registered. State 10000 counts as success and shows the credentials through
 * loginSucceeded; any other state passes the returned string to loginFailed.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZErrorCode;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.callback.NoticeDialogListener;
import com.sysaria.sdk.external.holder.DialogController;

/**
 * 登录
 *
 */
public class LoginController extends DialogController<NoticeDialogListener> {

    public void login(final String username, final String password) {
        SZSDK.getInstance().getLoginPlugin().startUserLogin(username, password, 2, new IPluginCallback() {
            @Override
            public void onFinished(int state, String message) {
                SGameLog.i("login onFinished:" + message);
                // Only exactly 10000 is success; e.g. state 10001 takes the failure path with
                // message as its message.
                if (state == SZErrorCode.SUCCESSED) {
                    onSuccess();
                } else {
                    onFailure(message);
                }
                // The global callback gets the raw state and string whatever the outcome, after
                // the dialog has been updated, and even when no view is bound.
                IPluginCallback callback = SZSDK.getInstance().getLoginCallback();
                if (callback != null) {
                    callback.onFinished(state, message);
                }
            }

            // These helpers belong to the anonymous callback and use the username and password
            // captured from login.
            public void onSuccess() {
                if (getValue() != null) {
                    getValue().loginSucceeded(username, password);
                }
            }

            public void onFailure(String description) {
                SGameLog.i("login onError:" + description);
                if (getValue() != null) {
                    getValue().loginFailed(description);
                }
            }
        });
    }
}
