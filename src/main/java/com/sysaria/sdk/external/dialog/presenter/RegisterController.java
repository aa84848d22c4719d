/*
 * Registers a new account by building an AccountRequest request from the credentials, device id, SDK
 * version and game id, then sending it through the SDK data manager's register. On success it
 * reads accountId from the JSON reply and passes it, with the username and password, to the bound
 * FormDialogListener's registerSucceeded; on failure it sends the description to registerFailed. Both
 * callbacks skip the listener when getValue() is null.
 */
package com.sysaria.sdk.external.dialog.presenter;

import android.content.Context;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SdkDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.callback.FormDialogListener;
import com.sysaria.sdk.external.holder.DialogController;
import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.util.DeviceUtil;
import com.sysaria.sdk.util.JsonUtil;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterController extends DialogController<FormDialogListener> {

    SdkDataManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();

    public void register(final Context context, final String username, final String password) {
        sdkDataManager.register(buildRegisterRequest(context, username, password), new INetworkListener() {

            @Override
            public void onFinished(JSONObject json) {
                SGameLog.i("register onFinished:" + json.toString());
                // The account id comes from the reply's accountId field and is forwarded with the
                // credentials the caller supplied.
                String accountId = JsonUtil.optString(json, "accountId");

                if (getValue() != null) {
                    getValue().registerSucceeded(username, password, accountId);
                }
            }

            @Override
            public void onError(String description) {
                SGameLog.i("register onError:" + description);
                if (getValue() != null) {
                    getValue().registerFailed(description);
                }
            }
        });
    }

    public void refreshUserInfo(String username, String password) {
        register(SZSDK.getInstance().getContext(), username, password);
    }

    private AccountRequest buildRegisterRequest(Context context, String username, String password) {
        SdkBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();

        AccountRequest request = new AccountRequest();
        request.setLoginAccount(username);// 帐号
        request.setPassword(password); // 密码
        request.setDeviceCode(DeviceUtil.getDeviceId(context)); // 设备id
        request.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());// SDK版本
        // The game id string is parsed as an integer; if that throws, e.g. for a non-numeric
        // string, the stack trace is printed, gameId is not set, and the request is still returned
        // and sent.
        try {
            request.setGameId(Integer.valueOf(baseInfo.getGameIdString()));// 游戏id
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
}
