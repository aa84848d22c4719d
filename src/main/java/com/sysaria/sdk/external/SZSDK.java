/*
 * Serves as the single entry point a game calls for login, payment, event tracking, loading
 * dialogs and shared SDK state. init builds the data manager, the init helper and the login,
 * payment and tracking plugins, and most later methods forward to one of them, so init must run
 * first or they fail on null fields. The helper reads base info back through getInstance, which is
 * why the data manager is filled before anything reports.
 */
package com.sysaria.sdk.external;

import android.app.Activity;
import android.content.Context;

import com.sysaria.sdk.config.SdkConfig;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.init.SdkInitializer;
import com.sysaria.sdk.init.SdkManager;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZErrorCode;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.api.HttpExecutor;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.LoadingDialog;
import com.sysaria.sdk.external.payment.LoginPlugin;
import com.sysaria.sdk.external.payment.PaymentPlugin;
import com.sysaria.sdk.external.payment.TrackPlugin;

import java.util.Map;

import org.json.JSONObject;

public class SZSDK {

    /**
     * Created lazily by getInstance; every caller shares this one object and its fields.
     */
    private static SZSDK instance;
    private Activity activity;
    private SdkDataManager sdkDataManager;
    private SdkInitHelper sdkInitHelper;
    private LoadingDialog loadingDialog;
    private SZRoleInfo roleInfo;
    private IPluginCallback loginCallback;

    private LoginPlugin loginPlugin;
    private PaymentPlugin payPlugin;
    private TrackPlugin trackPlugin;

    private SZSDK() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static SZSDK getInstance() {
        if (instance == null) {
            synchronized (SZSDK.class) {
                if (instance == null) {
                    instance = new SZSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up state in a fixed order. The callback goes to SdkInitializer, and this method calls
     * it with success only when the login plugin is the default one; otherwise this method leaves
     * it uncalled.
     */
    public void init(Activity activity, final IPluginCallback callback) {

        SGameLog.i("SZSDK init");
        this.activity = activity;
        // Filled before the helper and the upload run, because buildEventInfo and buildHeaders
        // read base info through this singleton's data manager.
        sdkDataManager = new SdkDataManager();
        sdkDataManager.setSdkBaseInfo(SdkManager.getInstance().getSdkConfig());
        sdkDataManager.setSdkConfig(SdkManager.getInstance().getPluginConfig());
        sdkInitHelper = new SdkInitHelper();
        // Also stores the activity as the helper's context, which buildEventInfo and showFloatMenu
        // later use.
        sdkInitHelper.checkFirstStart(this.activity);

        HttpExecutor.getInstance().init(this.activity);

        // 初始化登录插件
        loginPlugin = new LoginPlugin();
        // Each plugin is initialised with a null callback, so none of them is given the caller's
        // callback.
        loginPlugin.init(this.activity, null);
        // 初始化支付插件
        payPlugin = new PaymentPlugin();
        payPlugin.init(this.activity, null);
        // 初始化埋点插件
        trackPlugin = new TrackPlugin();
        trackPlugin.init(this.activity, null);

        // 初始化 data ,sdk event
        SdkInitializer.initPlugins(activity,callback);
        // Runs without waiting: the server reply or error is only logged and never changes what
        // the callback receives.
        uploadInitEvent(callback);

        // 包插件为 SDK 默认插件时报告初始化成功
        if (loginPlugin.isDefaultPlugin() && callback != null) {
            callback.onFinished(SZErrorCode.SUCCESSED, null);
        }
    }

    private void uploadInitEvent(IPluginCallback callback) {
        sdkDataManager.reportInit(sdkInitHelper.buildEventInfo(), new INetworkListener() {
            @Override
            public void onFinished(JSONObject jsonObject) {
                SGameLog.i("uploadInitEvent:"+jsonObject.toString());


            }

            @Override
            public void onError(String error) {
                SGameLog.e(error);
            }
        });
    }

    /**
     * Stores the callback and role info before forwarding, so getLoginCallback and getRoleInfo
     * reflect this attempt while the plugin works.
     */
    public void login(Activity activity, SZRoleInfo roleInfo, IPluginCallback callback) {
        this.loginCallback = callback;
        this.roleInfo = roleInfo;
        loginPlugin.login(activity, callback, roleInfo);
    }

    public void freeLogin(Activity activity,IPluginCallback callback){
        this.loginCallback = callback;
        loginPlugin.freeLogin(activity,callback);
    }

    public void thirdPluginLogin(Activity activity,String channel,IPluginCallback callback){
        this.loginCallback = callback;
        loginPlugin.loginWithChannel(activity,channel,callback);
    }

    public void thirdPluginBind(Activity activity,String channel,IPluginCallback callback){
        this.loginCallback = callback;
        loginPlugin.bindChannel(activity,channel,callback);
    }

    public boolean hasLogin(Context c) {
        return loginPlugin.hasLoginPlugin(c);
    }

    /**
     * Only replaces the stored role info and reports success at once; no request is sent, and a
     * null callback throws.
     */
    public void updateRoleInfo(Boolean isCreate, SZRoleInfo roleInfo, IPluginCallback callback) {
        this.roleInfo = roleInfo;
        callback.onFinished(SZErrorCode.SUCCESSED, "updateRoleInfo success");
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        trackPlugin.trackEvent(eventName, params);
    }

    public void logout(Activity activity, IPluginCallback callback) {
        loginPlugin.logout(activity, callback);
    }

    /**
     * Like the login variants, records the callback as the latest login callback; logout and exit
     * do not.
     */
    public void switchAccount(Activity activity, IPluginCallback callback) {
        this.loginCallback = callback;
        loginPlugin.switchAccount(activity, callback);
    }

    public void userCenter(Activity activity) {
        loginPlugin.userCenter(activity);
    }

    public void pay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback) {
        payPlugin.pay(activity, callback, orderInfo);
    }

    public void exit(Activity activity, IPluginCallback callback) {
        loginPlugin.exit(activity, callback);
    }

    /**
     * Does nothing for a null activity; one dialog instance is reused, and the isAdded check keeps
     * it from being shown twice.
     */
    public void showLoadingDialog(Activity activity) {
        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance();
            }
            if (!loadingDialog.isAdded()) {
                loadingDialog.show(activity.getFragmentManager());
            }
        }
    }

    /**
     * Drops the reference after dismissing, so the next showLoadingDialog creates a new dialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Needs init first, since both the helper and the activity come from it.
     */
    public Map<String, Object> buildHttpHeaders() {
        return sdkInitHelper.buildHeaders(activity);
    }

    public SdkDataManager getSdkDataManager() {
        return sdkDataManager;
    }

    public IPluginCallback getLoginCallback() {
        return loginCallback;
    }

    public SdkInitHelper getSdkInitHelper() {
        return sdkInitHelper;
    }

    public SdkConfig getSdkConfig() {
        return sdkDataManager.getSdkConfig();
    }

    public SdkBaseInfo getSdkBaseInfo() {
        return sdkDataManager.getSdkBaseInfo();
    }

    public LoginPlugin getLoginPlugin() {
        return loginPlugin;
    }

    /**
     * Returns the activity given to init, or null before init.
     */
    public Context getContext() {
        return activity;
    }

    public SZRoleInfo getRoleInfo() {
        return roleInfo;
    }
}
