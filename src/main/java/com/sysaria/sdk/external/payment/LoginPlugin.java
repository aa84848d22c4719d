/*
 * Signs users in with the SDK's own accounts or through third-party channel plugins, and keeps the
 * result in preferences through SpHelper. login chooses a path from the stored "loginPluginName"
 * and from whether the packaged plugin name occurs in the SDK default string. It registers a
 * visitor and then signs in, replays a stored account, or hands off to another ILoginPlugin found
 * in SdkConfig. Channel results go through loginToServer, which sends the channel uid and token to
 * the server and reports the attempt through uploadLoginEvent. init has to run first, because
 * context and dataManager stay null until it does.
 */
package com.sysaria.sdk.external.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZErrorCode;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.config.SdkConfig;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SdkDataManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.ExitDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.OtherLoginInfo;
import com.sysaria.sdk.external.toast.ToastUtil;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.util.AppInfoUtil;
import com.sysaria.sdk.util.DeviceUtil;
import com.sysaria.sdk.util.JsonUtil;
import com.sysaria.sdk.util.SpHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginPlugin: visitor, account and third-party channel login
 */
public class LoginPlugin implements ILoginPlugin {
    /**
     * Set only in init; the preference writes inside network callbacks and the request builders
     * read it.
     */
    private Context context;
    private SdkDataManager dataManager;
    /**
     * Role from the latest login call; buildUserRequest takes the game server id from it (1 when
     * it is null), and channel plugins receive it.
     */
    private SZRoleInfo roleInfo;

    public LoginPlugin() {
    }

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        context = activity;
        dataManager = SZSDK.getInstance().getSdkDataManager();
    }

    @Override
    public void login(Activity activity, final IPluginCallback callback, SZRoleInfo currentRoleInfo) {
        // Stored before branching, so both channel plugins and buildUserRequest see the current
        // role.
        roleInfo = currentRoleInfo;
        // An empty value means startUserLogin or loginToServer has not yet stored a successful
        // login on this device.
        final String loginPluginName = (String) SpHelper.getPreference(activity, "loginPluginName", "");
        String pluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        // This is a substring test on the default string, not an equality check, so a plugin name
        // that occurs anywhere inside it counts as default.
        if (SZSDK.getInstance().getSdkBaseInfo().getSdkDefault().contains(pluginName)) {
            if ("".equals(loginPluginName)) {
                SGameLog.e("autoLogin warning : not log in. ");
                visitorLogin(activity, callback);
            } else {
                // Replays the account, password and login type stored by the last successful
                // startUserLogin; the type defaults to 1.
                startUserLogin((String) SpHelper.getPreference(activity, "loginUserName", ""),
                        (String) SpHelper.getPreference(activity, "loginPassword", ""),
                        getUserLoginType(), callback);
            }
        } else {
            loginWithChannel(activity, pluginName, callback);
        }
    }

    /**
     * Sends a request whose account and password are both null; the LOGIN_ACCOUNT and PASSWORD in
     * the reply are then used for a type 1 login.
     */
    private void visitorLogin(Activity activity, final IPluginCallback callback) {
        AccountRequest accountRequest = buildVisitorRequest(null, null);
        dataManager.guestRegister(accountRequest, new INetworkListener() {
            @Override
            public void onFinished(JSONObject responseObj) {
                SGameLog.i("createVisitor onFinished");
                String userName = JsonUtil.optString(responseObj, "LOGIN_ACCOUNT");
                String password = JsonUtil.optString(responseObj, "PASSWORD");
                String token = JsonUtil.optString(responseObj, "SESSION_ID");
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    // Stored before the login request, so the token is kept even if that login
                    // then fails.
                    SpHelper.putPreference(context, "freeLoginToken", token);
                    startUserLogin(userName, password, 1, callback);
                } else {
                    // Empty credentials go through onError, so the caller gets ERROR with this
                    // text.
                    this.onError("username or password is empty");
                }
            }

            @Override
            public void onError(String message) {
                SGameLog.e("createVisitor error:" + message);
                if (callback != null) {
                    callback.onFinished(SZErrorCode.ERROR, message);
                }

            }
        });
    }

    private String getLoginPluginName(Context context) {
        return (String) SpHelper.getPreference(context, "loginPluginName", "");
    }

    /**
     * Same test as in login, but a null default string yields false here.
     */
    public boolean isDefaultPlugin() {
        String pluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        String sdkDefault = SZSDK.getInstance().getSdkBaseInfo().getSdkDefault();
        return sdkDefault != null && sdkDefault.contains(pluginName);
    }

    public boolean hasLoginPlugin(Context context) {
        String str = getLoginPluginName(context);
        SGameLog.e("loginPluginName:" + str);
        return !"".equals(str);
    }

    /**
     * An earlier login only produces a warning and does not stop this one.
     */
    public void freeLogin(final Activity activity, final IPluginCallback callback) {
        if (hasLoginPlugin(activity))
            SGameLog.e("freeLogin warning : has logged by " + getLoginPluginName(activity));

        boolean hasFreeLogin = isFreeLogin();
        SGameLog.d("hasFreeLogin:" + hasFreeLogin);
        // Reuses the credentials startUserLogin stored for type 1; without the isFreeLogin flag a
        // new visitor is registered.
        if (hasFreeLogin) {
            startUserLogin(getFreeLoginUserName(), getFreeLoginPassword(), 1, callback);
        } else {
            visitorLogin(activity, callback);
        }
    }

    /**
     * Unknown channels get a toast and ERROR; otherwise the matching plugin does its own login,
     * and a success reply's uid and token are passed to loginToServer as a non-bind login.
     */
    public void loginWithChannel(final Activity activity, final String channel, final IPluginCallback callback) {
        if (hasLoginPlugin(activity))
            SGameLog.e("freeLogin warning : has logged by " + getLoginPluginName(activity));
        SdkConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
        int idx = sdkConfig.indexOfPlugin(channel);
        if (idx == -1) {
            ToastUtil.showToastRes(activity, R.string.msg_unsupported_login_channel);
            if (callback != null) {
                callback.onFinished(SZErrorCode.ERROR, activity.getString(R.string.msg_unsupported_login_channel));
            }
        } else {
            // indexOfPlugin gives the position within getPlugins(), and the plugin found there is
            // used as an ILoginPlugin.
            ILoginPlugin loginPlugin = (ILoginPlugin) sdkConfig.getPlugins().get(idx);
            loginPlugin.login(activity, new IPluginCallback() {
                @Override
                public void onFinished(int responseCode, String responseMsg) {
                    SGameLog.i("startThirdLogin onFinished");
                    if (responseCode == SZErrorCode.SUCCESSED) {
                        JSONObject responseObj = JsonUtil.parseJsonObject(responseMsg);
                        String uid = JsonUtil.optString(responseObj, "uid");
                        String token = JsonUtil.optString(responseObj, "token");
                        // Unlike bindChannel, an empty uid or token is passed on without a check.
                        loginToServer(false, uid, token, channel, callback);
                    } else {
                        dismissLoading();
                        if (callback != null) {
                            callback.onFinished(SZErrorCode.ERROR, responseMsg);
                        }
                    }
                }
            }, roleInfo);
        }
    }

    /**
     * Shows the loading dialog before handing off to the channel plugin; the failure branches
     * below and bindAccount dismiss it.
     */
    public void bindChannel(Activity activity, final String channel, final IPluginCallback callback) {
        SdkConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
        int idx = sdkConfig.indexOfPlugin(channel);
        if (idx == -1) {
            ToastUtil.showToastRes(activity, R.string.msg_unsupported_login_channel);
            if (callback != null) {
                callback.onFinished(SZErrorCode.ERROR, activity.getString(R.string.msg_unsupported_login_channel));
            }

        } else {
            showLoading(activity);
            ILoginPlugin loginPlugin = (ILoginPlugin) sdkConfig.getPlugins().get(idx);
            loginPlugin.login(activity, new IPluginCallback() {
                @Override
                public void onFinished(int responseCode, String responseMsg) {
                    SGameLog.i("startThirdBind onFinished");
                    if (responseCode == SZErrorCode.SUCCESSED) {
                        JSONObject responseObj = JsonUtil.parseJsonObject(responseMsg);
                        String uid = JsonUtil.optString(responseObj, "uid");
                        String token = JsonUtil.optString(responseObj, "token");
                        JsonUtil.optString(responseObj, "username");
                        // Both values have to be non-empty before the bind goes to the server.
                        if (!"".equals(uid) && !"".equals(token)) {
                            bindAccount(uid, token, channel, callback);
                        } else {
                            SGameLog.e("uid or token is null");
                            dismissLoading();
                            if (callback != null) {
                                callback.onFinished(SZErrorCode.ERROR, "uid or token is null");
                            }
                        }
                    } else {
                        dismissLoading();
                        if (callback != null) {
                            // Passes on the plugin's own code, whereas loginWithChannel turns
                            // every failure into ERROR.
                            callback.onFinished(responseCode, responseMsg);
                        }
                    }

                }
            }, roleInfo);
        }
    }

    /**
     * Wraps the caller's callback: it dismisses loading, and on success sets the SDK user's
     * username to the channel uid before forwarding the result unchanged.
     */
    private void bindAccount(final String uid, String token, String channel, final IPluginCallback callback) {
        loginToServer(true, uid, token, channel, new IPluginCallback() {
            @Override
            public void onFinished(int responseCode, String responseMsg) {
                SGameLog.i("thirdLogin onFinished");
                dismissLoading();
                if (responseCode == SZErrorCode.SUCCESSED) {
                    SysaRiaSDK.getInstance().getUserInfo().setUsername(uid);
                }
                if (callback != null) {
                    callback.onFinished(responseCode, responseMsg);
                }
            }
        });

    }

    /**
     * On success the server reply is extended with username and uid (both the account passed in),
     * loginPluginName "SZSDK", userLoginType, and token set to SESSION_ID. That JSON string is
     * what the caller receives.
     */
    public void startUserLogin(final String account, final String password, final int loginType, final IPluginCallback callback) {
        AccountRequest accountRequest = buildVisitorRequest(account, password);

        dataManager.login(accountRequest, new INetworkListener() {
            @Override
            public void onFinished(JSONObject responseObj) {
                SGameLog.i("startUserLogin onFinished");
                String loginAccount = JsonUtil.optString(responseObj, "LOGIN_ACCOUNT");
                String sessionId = JsonUtil.optString(responseObj, "SESSION_ID");
                try {
                    responseObj.put("username", account);
                    responseObj.put("uid", account);
                    responseObj.put("loginPluginName", SZSDK.class.getSimpleName());
                    responseObj.put("userLoginType", loginType);
                    responseObj.put("token", sessionId);
                } catch (JSONException e) {
                }
                // Example: with no stored free-login name, or a stored "a" and a new account "b",
                // the isFreeLogin flag is set to true; logging in again as "a" leaves the flag as
                // it was.
                if (loginType == 1) {//自由登录
                    String lastName = getFreeLoginUserName();
                    if (lastName.equals("") || !lastName.equals(account)) {
                        SpHelper.putPreference(context, "isFreeLogin", true);
                    }

                    // freeLogin replays these two values.
                    SpHelper.putPreference(context, "freeLoginUserName", account);
                    SpHelper.putPreference(context, "freeLoginPassword", password);
                }
                // login replays these four values on its next call; the non-empty plugin name
                // sends it down the replay branch.
                SpHelper.putPreference(context, "userLoginType", loginType);
                SpHelper.putPreference(context, "loginUserName", account);
                SpHelper.putPreference(context, "loginPassword", password);
                SpHelper.putPreference(context, "loginPluginName", SZSDK.class.getSimpleName());
                // The welcome message uses the server's LOGIN_ACCOUNT, which can differ from the
                // account that was sent.
                SZSDK.getInstance().getSdkInitHelper().showWelcomeMessage(context, loginAccount);
                if (callback != null) {
                    callback.onFinished(SZErrorCode.SUCCESSED, responseObj.toString());
                }
            }

            @Override
            public void onError(String message) {
                SGameLog.i("startUserLogin onError:" + message);
                if (callback != null) {
                    callback.onFinished(SZErrorCode.ERROR, message);
                }
            }
        });
    }


    /**
     * Looks up the channel plugin only to get its server login type, which both success and
     * failure reports carry as regType.
     */
    public void loginToServer(final boolean isBind, final String uid, final String token,
                              final String channel, final IPluginCallback callback) {
        SdkConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
        int idx = sdkConfig.indexOfPlugin(channel);
        if (idx == -1) {
            callback.onFinished(SZErrorCode.ERROR, channel + " login plugin not found.");
        } else {
            final int serverLoginType = ((ILoginPlugin) sdkConfig.getPlugins().get(idx)).getServerLoginType();
            if (isBind) {
                // The bind event is tracked before any network work starts.
                SysaRiaSDK.getInstance().trackEvent("bind", null);
            }

            INetworkListener networkListener = new INetworkListener() {
                @Override
                public void onFinished(JSONObject responseObj) {
                    JsonUtil.optString(responseObj, "message");
                    // Loading is dismissed only here on success; onError leaves that to the
                    // caller, as bindAccount does.
                    SZSDK.getInstance().dismissLoadingDialog();
                    String loginAccount = JsonUtil.optString(responseObj, "LOGIN_ACCOUNT");
                    String sessionId = JsonUtil.optString(responseObj, "SESSION_ID");
                    SpHelper.putPreference(context, "token", sessionId);
                    SpHelper.putPreference(context, "loginPluginName", channel);
                    // 3 is also what this class returns from getServerLoginType.
                    SpHelper.putPreference(context, "userLoginType", 3);
                    try {
                        // uid is replaced by the server's LOGIN_ACCOUNT, so callers see the server
                        // account and not the channel uid.
                        responseObj.put("uid", loginAccount);
                        responseObj.put("token", sessionId);
                        responseObj.put("loginPluginName", channel);
                        responseObj.put("userLoginType", 3);
                    } catch (JSONException e) {
                    }
                    // A success report uses the session id as its account name with status 1; a
                    // failure report below uses the channel token with status 2.
                    uploadLoginEvent(sessionId, serverLoginType, 1);
                    if (callback != null) {
                        callback.onFinished(SZErrorCode.SUCCESSED, responseObj.toString());
                    }
                }

                @Override
                public void onError(String message) {
                    uploadLoginEvent(token, serverLoginType, 2);
                    if (callback != null) {
                        callback.onFinished(SZErrorCode.ERROR, message);
                    }
                }
            };

            if (isBind) {
                String lastAccount = (String) SpHelper.getPreference(context, "username", "");
                String lastPwd = (String) SpHelper.getPreference(context, "password", "");
            } else {
                // The channel uid and token are sent as the open id and code.
                OtherLoginInfo request = buildUserRequest(uid, token);
                dataManager.otherLogin(request, networkListener);
            }
        }

    }

    /**
     * Only logs the report's result, which never reaches any login callback.
     */
    private void uploadLoginEvent(String name, int regType, int requestStatus) {
        AccountInfo accountInfo = buildLoginEvent(name, regType, requestStatus);

        dataManager.reportLogin(accountInfo, new INetworkListener() {
            @Override
            public void onFinished(JSONObject responseObj) {
                SGameLog.i("uploadLoginEvent:" + responseObj.toString());
            }

            @Override
            public void onError(String message) {
                SGameLog.e(message);

            }
        });
    }

    public AccountInfo buildLoginEvent(String name, int regType, int requestStatus) {
        SdkBaseInfo sdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setChannelLabel(sdkBaseInfo.getPackageChannel());
        // Formats the local time with the default locale, for example "2000-01-31 13:05:09".
        accountInfo.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        accountInfo.setPackageId(sdkBaseInfo.getGameId());
        accountInfo.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        accountInfo.setGameVersion(AppInfoUtil.getAppVersion(context));
        accountInfo.setDeviceCode(DeviceUtil.getDeviceId(context));
        accountInfo.setRegType(regType);
        accountInfo.setRequestStatus(requestStatus);
        accountInfo.setLoginAccount(name);
        return accountInfo;
    }

    /**
     * If the game id string does not parse as an integer, the exception is printed and neither
     * packageId nor gameServerId is set, because both come after the parse.
     */
    private OtherLoginInfo buildUserRequest(String userId, String token) {
        SdkBaseInfo sdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        OtherLoginInfo otherLoginInfo = new OtherLoginInfo();
        otherLoginInfo.setChannelLabel(sdkBaseInfo.getPackageChannel());
        otherLoginInfo.setDeviceCode(DeviceUtil.getDeviceId(context));
        otherLoginInfo.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        try {
            otherLoginInfo.setGameId(Integer.valueOf(sdkBaseInfo.getGameIdString()));
            otherLoginInfo.setPackageId(sdkBaseInfo.getGameId());
            otherLoginInfo.setGameServerId(roleInfo == null ? 1 : roleInfo.getRoleServerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        otherLoginInfo.setOpenId("");
        otherLoginInfo.setExt("");
        // The channel token goes in as the code, and the open id ends up as the channel uid.
        otherLoginInfo.setCode(token);
        otherLoginInfo.setOpenId(userId);
        return otherLoginInfo;
    }

    /**
     * packageId is set before the game id is parsed, so it survives a game id string that does not
     * parse, unlike in buildUserRequest.
     */
    private AccountRequest buildVisitorRequest(String account, String pwd) {
        SdkBaseInfo sdkBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.setLoginAccount(account);
        accountRequest.setPassword(pwd);
        accountRequest.setDeviceCode(DeviceUtil.getDeviceId(context));
        accountRequest.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        try {
            accountRequest.setPackageId(sdkBaseInfo.getGameId());
            accountRequest.setGameId(Integer.valueOf(sdkBaseInfo.getGameIdString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountRequest;
    }

    @Override
    public void userLogin(Activity activity, IPluginCallback callback) {
        // Opens the same non-cancelable login dialog as switchAccount.
        switchAccount(activity, callback);
    }

    /**
     * The default path hides the float menu and reports success without clearing stored
     * credentials, so the next login call still replays the stored account.
     */
    @Override
    public void logout(Activity activity, final IPluginCallback callback) {
        String pluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        if (SZSDK.getInstance().getSdkBaseInfo().getSdkDefault().contains(pluginName)) {
            SZSDK.getInstance().getSdkInitHelper().hideFloatMenu(activity);
            if (callback != null) {
                callback.onFinished(SZErrorCode.SUCCESSED, "logout success");
            }
        } else {
            // Non-default packages hand logout to the plugin named by the package.
            SdkConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
            int idx = sdkConfig.indexOfPlugin(pluginName);
            if (idx == -1) {
                callback.onFinished(SZErrorCode.ERROR, pluginName + " login plugin not found.");
            } else {
                ((ILoginPlugin) sdkConfig.getPlugins().get(idx)).logout(activity, callback);
            }
        }

    }

    @Override
    public void switchAccount(Activity activity, final IPluginCallback callback) {
        // Non-cancelable, so the user has to finish or leave the login layout through its own
        // controls.
        UserCenterDialog.newInstance(DialogTemplateType.LOGIN_LAYOUT)
                .setDialogCancelable(false).show(activity.getFragmentManager());
    }

    @Override
    public void userCenter(Activity activity) {
        SysaRiaSDK.getInstance().trackEvent("userCenterPage", null);
        UserCenterDialog.newInstance(DialogTemplateType.USER_CENTER_LAYOUT)
                .setDialogCancelable(false).show(activity.getFragmentManager());
    }

    @Override
    public void exit(Activity activity, final IPluginCallback callback) {
        String pluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        if (SZSDK.getInstance().getSdkBaseInfo().getSdkDefault().contains(pluginName)) {
            // The default path shows the SDK's own non-cancelable exit dialog; other packages hand
            // exit to their plugin.
            ExitDialog.newInstance().setDialogCancelable(false)
                    .show(activity.getFragmentManager());
        } else {
            SdkConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
            int idx = sdkConfig.indexOfPlugin(pluginName);
            if (idx == -1) {
                callback.onFinished(SZErrorCode.ERROR, pluginName + " login plugin not found.");
            } else {
                ((ILoginPlugin) sdkConfig.getPlugins().get(idx)).exit(activity, callback);
            }
        }

    }

    /**
     * The loading dialog is held by SZSDK, so loginToServer's success handler can dismiss one that
     * showLoading opened.
     */
    public void showLoading(Activity activity) {
        SZSDK.getInstance().showLoadingDialog(activity);
    }

    public void dismissLoading() {
        SZSDK.getInstance().dismissLoadingDialog();
    }

    @Override
    public int getServerLoginType() {
        return 3;
    }

    public int getUserLoginType() {
        // Defaults to 1, the type that visitor and free logins use, when nothing is stored.
        return (Integer) SpHelper.getPreference(context, "userLoginType", 1);
    }

    public boolean isFreeLogin() {
        // Set to true by a type 1 startUserLogin when the stored free-login name is empty or
        // differs from the new account.
        return (Boolean) SpHelper.getPreference(context, "isFreeLogin", false);
    }

    public String getFreeLoginUserName() {
        return (String) SpHelper.getPreference(context, "freeLoginUserName", "");
    }

    public String getFreeLoginPassword() {
        return (String) SpHelper.getPreference(context, "freeLoginPassword", "");
    }

}
