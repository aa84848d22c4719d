/*
 * Connects the UC game SDK to the plugin interfaces for init, login, logout, exit and payment.
 * Each public operation first stores its caller's callback in a field, then calls the SDK. Results
 * come back later through the subscribed event receiver, and the onXxxFinished helpers route each
 * one to the stored callback. A synchronous exception is instead reported as ERROR right away.
 * init must run first, because it registers the receiver and builds the pay channel info. Each
 * callback slot holds only the latest caller, so a second call of the same kind replaces the first
 * one's callback.
 */
package com.sysaria.sdk.thirdplugin;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SDKInvoker;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZErrorCode;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCPlugin implements ILoginPlugin, IPayPlugin, IApplication {

    private static final String TAG = "UCPlugin";

    /**
     * One callback per operation kind, set on each call and read when the matching SDK event
     * arrives; all stay null until their operation is first called.
     */
    private IPluginCallback initCallback;
    private IPluginCallback loginCallback;
    private IPluginCallback logoutCallback;
    private SZPayChannelInfo payChannelInfo;
    private IPluginCallback payCallback;
    private IPluginCallback exitCallback;

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        initCallback = callback;
        // The receiver is registered before initSdk is called, so the init success or failure
        // event it raises has a handler waiting.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(sdkEventReceiver);
        // The channel info is only built here, so getPayChannelInfo returns null until init has
        // run.
        payChannelInfo = new SZPayChannelInfo();
        payChannelInfo.setChannelType(10);
        payChannelInfo.setDisplayName("UC");
        initUCSDK(activity);
    }

    private void initUCSDK(Activity activity) {

        try {
            // Only a current orientation of exactly landscape selects LANDSCAPE; portrait or an
            // undefined orientation both end up as PORTRAIT.
            boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            Map<String, Object> sdkConfigMap = SDKInvoker.getSdkConfigMap();
            String gameId = (String) sdkConfigMap.get("ucGameId");
            SGameLog.d("gameId:" + gameId);
            ParamInfo paramInfo = new ParamInfo();
            // ucGameId must be a String holding a decimal integer; otherwise the cast or
            // Integer.valueOf throws, and that exception is not caught here and leaves init.
            paramInfo.setGameId(Integer.valueOf(gameId));
            paramInfo.setOrientation(isLandscape ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);

            SDKParams params = new SDKParams();
            params.put("gameParams", paramInfo);
            UCGameSdk.defaultSdk().initSdk(activity, params);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            onInitFinished(SZErrorCode.ERROR, e.getMessage());
        }
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        exitCallback = callback;
        try {
            // The outcome arrives through event 15, reported as SUCCESSED, or event 16, reported
            // as ERROR.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            onExitFinished(SZErrorCode.ERROR, e.getMessage());
        }
    }

    @Override
    public void login(Activity activity, IPluginCallback callback, SZRoleInfo roleInfo) {
        loginCallback = callback;
        try {
            // roleInfo is not passed on; the login outcome arrives through event 4 or 5.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            onLoginFinished(SZErrorCode.ERROR, e.getMessage());
        }
    }

    @Override
    public void userLogin(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        logoutCallback = callback;
        try {
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
            onLogoutFinished(SZErrorCode.ERROR, e.getMessage());
        }
    }

    @Override
    public void switchAccount(Activity activity, IPluginCallback callback) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public int getServerLoginType() {
        return 1;
    }

    @Override
    public void pay(Activity activity, IPluginCallback callback, SZOrderInfo payInfo) {
        payCallback = callback;
        try {
            // itemJson must contain a "sign_data" object with all seven string fields read below;
            // if any is missing, JSONException is thrown and reported as ERROR by the catch.
            JSONObject jsonObject = new JSONObject(payInfo.getItemJson());
            JSONObject signData = jsonObject.getJSONObject("sign_data");

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("callbackInfo", signData.getString("callbackInfo"));
            sdkParams.put("notifyUrl", signData.getString("notifyUrl"));
            sdkParams.put("amount", signData.getString("amount"));
            sdkParams.put("cpOrderId", signData.getString("cpOrderId"));
            sdkParams.put("accountId", signData.getString("accountId"));
            sdkParams.put("signType", signData.getString("signType"));
            sdkParams.put("sign", signData.getString("sign"));

            // The outcome arrives through event 7, reported as CREATED, or event 8, reported as
            // ERROR.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            // This reports to the callback argument directly, which is the same object just stored
            // in payCallback.
            callback.onFinished(SZErrorCode.ERROR, e.getMessage());
        }
    }

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        return payChannelInfo;
    }

    @Override
    public boolean isSupportPay(Activity activity) {
        return true;
    }

    @Override
    public void onCreate(Application application){
        SGameLog.d("UCApplication onCreate.");
    }

    private SDKEventReceiver sdkEventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void OnInitSucc() {
            Log.d(TAG, "OnInitSucc");
            onInitFinished(SZErrorCode.SUCCESSED, null);
        }

        @Subscribe(event = 2)
        private void OnInitFailed(String error) {
            Log.d(TAG, "OnInitFailed:" + error);
            onInitFinished(SZErrorCode.ERROR, error);
        }

        @Subscribe(event = 4)
        private void OnLoginSucc(String sid) {
            Log.d(TAG, "OnLoginSucc:" + sid);
            // The session id is wrapped as JSON, so a sid of abc is delivered as {"token":"abc"};
            // a null sid leaves the object empty, giving {}.
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("token",sid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onLoginFinished(SZErrorCode.SUCCESSED, jsonObject.toString());
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.d(TAG, "onLoginFailed:" + desc);
            onLoginFinished(SZErrorCode.ERROR, desc);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.d(TAG, "onLogoutSucc");
            onLogoutFinished(SZErrorCode.SUCCESSED,null);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d(TAG, "onLogoutFailed");
            onLogoutFinished(SZErrorCode.ERROR,null);
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            Log.d(TAG, "onExit:" + desc);
            onExitFinished(SZErrorCode.SUCCESSED, null);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            Log.d(TAG, "onExitCanceled:" + desc);
            // A cancelled exit is reported as ERROR, so the caller sees that the exit did not
            // happen.
            onExitFinished(SZErrorCode.ERROR, null);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            Log.d(TAG, "onCreateOrderSucc:" + orderInfo);

            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));

                Log.i(TAG, "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + sb);
            }
            // CREATED, not SUCCESSED, is reported; as the log message says, whether the payment
            // succeeded comes from the server callback.
            onPayFinished(SZErrorCode.CREATED, null);
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Log.d(TAG, "onPayUserExit:" + orderInfo);

            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));

                Log.i(TAG, "支付界面关闭: callback orderInfo = " + sb);
            }
            // Closing the payment screen is reported as ERROR whether or not orderInfo is present.
            onPayFinished(SZErrorCode.ERROR, null);
        }
    };

    private void onInitFinished(int errorCode, String msg) {
        onCallback(initCallback, errorCode, msg);
    }

    private void onLoginFinished(int errorCode, String msg) {
        onCallback(loginCallback, errorCode, msg);
    }

    private void onLogoutFinished(int errorCode, String msg) {
        onCallback(logoutCallback, errorCode, msg);
    }

    private void onExitFinished(int errorCode, String msg) {
        onCallback(exitCallback, errorCode, msg);
    }

    private void onPayFinished(int errorCode, String msg) {
        onCallback(payCallback, errorCode, msg);
    }

    /**
     * A null callback means the matching operation was never called on this instance, so an event
     * such as a logout raised from inside the SDK is dropped silently.
     */
    private void onCallback(IPluginCallback callback, int errorCode, String msg) {
        if (callback != null) {
            callback.onFinished(errorCode, msg);
        }
    }
}
