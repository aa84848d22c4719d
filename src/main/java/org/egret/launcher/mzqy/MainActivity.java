/*
 * Hosts the Egret game runtime and connects it to the account and payment SDK. onCreate sets up
 * the launcher view, registers the named game-to-native interfaces callNative, login and pay, and
 * initialises the SDK with its callbacks. Only after all of that does it load the runtime with the
 * token. Game calls arrive as strings: login starts an SDK login whose success sends the uid back
 * to the game through onLogin, and pay parses a JSON order and hands it to the SDK. Lifecycle and
 * activity-result events are forwarded to the SDK, and the back key goes through the SDK exit
 * flow.
 */
package org.egret.launcher.mzqy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.callback.SZExitCallback;
import com.sysaria.sdk.base.callback.SZPaymentCallback;
import com.sysaria.sdk.base.callback.SZSDKCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends NativeActivity {
    private static final String TAG = "MainActivity";
    private SysaRiaSDK sdkInstance;

    /**
     * Set from the SDK login result and cleared on logout; it is the value sent to the game's
     * onLogin interface.
     */
    String uid;//游戏账号唯一标识

private final String token = "YOUR_EGRET_TOKEN";

    /**
     * 是否在界面上显示FPS信息
     */
    private final boolean showFPS = false;

    private FrameLayout rootLayout = null;
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rootLayout = findViewById(R.id.rootLayout);
        // Attaches the launcher views to rootLayout, with the gamestart drawable as the start
        // image.
        launcher.initViews( rootLayout, R.drawable.gamestart, 2000);

        // All interfaces are registered before loadRuntime runs at the end of onCreate.
        setExternalInterfaces();
        launcher.closeLoadingViewAutomatically = 1;

        launcher.disableLaunchPage();
        launcher.clearGameCache = 0;
        launcher.logLevel = 4;

        // Only loadingGame acts: it starts the runtime once the game is being loaded. The other
        // messages are accepted and ignored.
        progressCallback = new NativeCallback() {
            @Override
            public void onCallback(final String message, final int data) {
                switch (message){
                    case "loadingGame": {
                        launcher.startRuntime(false);
                        break;
                    }
                    case "loadingRuntime": {
                        break;
                    }
                    case "loadRuntimeFailed": {
                        break;
                    }
                    case "gameStarted": {

                        break;
                    }
                    default: {}
                }
            }
        };

        // The SDK is set up before the login and pay interfaces are registered and before the
        // runtime loads, so sdkInstance is non-null whenever those callbacks run.
        sdkInstance = SysaRiaSDK.getInstance();
        sdkInstance.onCreate(this);
        sdkInstance.init(this, new SZSDKCallback() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG,"onInitSuccess");
            }

            @Override
            public void onInitFail(int code, String msg) {
                Log.i(TAG,"onInitFail:"+msg);
            }

            @Override
            public void onLoginSuccess(SZUserInfo userInfo, boolean isSwitchAccount) {
                Log.i(TAG,"onLoginSuccess:"+userInfo.toString());
                Log.i(TAG,"isSwitchAccount:"+isSwitchAccount);
                // On an account switch the new uid replaces the old one and is sent to the game
                // again.
                uid = userInfo.getUid();
                launcher.callExternalInterface("onLogin", uid);
            }

            @Override
            public void onLoginFail(int code, String msg) {
                Log.i(TAG,"onLoginFail:"+msg);
            }

            @Override
            public void onLogoutSuccess() {
                Log.i(TAG,"onLogoutSuccess:");
                // Logout clears local state only; nothing is sent to the game.
                uid = null;
                isLogin = false;
            }

            @Override
            public void onLogoutFail(int code, String msg) {
                Log.i(TAG,"onLogoutFail:"+msg);
            }
        });

        setExternalLogin();  // 设置游戏登录渠道
        setExternalPay(); //设置支付渠道

        launcher.loadRuntime(token);
    }

    private volatile boolean isLogin = false;

    /**
     * Uses a role whose server id is fixed at 1. The outcome arrives later in the SZSDKCallback
     * passed to init.
     */
    private void doLogin() {
        isLogin = true;
        SZRoleInfo roleInfo = new SZRoleInfo();
        roleInfo.setRoleServerId(1);
        sdkInstance.login(this, roleInfo);
    }

    private void setExternalLogin(){
        launcher.setExternalInterface("login", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                // The message content is only logged; every login call starts doLogin.
                Log.e("ssss进入通信",message);
                doLogin();
            }
        });
    }

    private void setExternalPay(){
        launcher.setExternalInterface("pay", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.e("setExternalPay",message);
                ItemInfo info = buildItemInfo(message);
                // The SDK order is built from just the item's amount, outTradeNo and serverId.
                SZOrderInfo orderInfo = new SZOrderInfo();
                orderInfo.setItemPrice(info.getAmount());
                orderInfo.setItemOrderId(info.getOutTradeNo());
                orderInfo.setGameServerId(info.getServerId());
                // These callbacks only log; the game is not told the order result here.
                sdkInstance.pay(MainActivity.this, orderInfo, new SZPaymentCallback() {
                    @Override
                    public void onCreateOrderSuccess(String orderId) {
                        Log.i(TAG,"onCreateOrderSuccess:"+orderId);
                    }

                    @Override
                    public void onPaySuccess(String orderId) {
                        Log.i(TAG,"onPaySuccess:"+orderId);
                    }

                    @Override
                    public void onPayFailed(String orderId, String msg) {
                        Log.i(TAG,"onPayFailed:"+orderId +",errorMsg:"+msg);
                    }
                });
            }
        });
    }
    /**
     * Keys are read one by one with getString or getInt. A missing or mistyped key throws
     * JSONException, which is printed, and the info comes back with only the fields set before
     * that key.
     */
    private ItemInfo buildItemInfo(String message){
        ItemInfo info = new ItemInfo();
        try {
            JSONObject jsonObj = new JSONObject(message);
            info.setExtension(jsonObj.getString("extension"));
            info.setGoodId(jsonObj.getInt("goodId"));
            int price = jsonObj.getInt("amount");
            Log.d("price",price+"");
            // The integer amount becomes a decimal string, so an amount of 6 is stored as 6.0.
            info.setAmount((double) price+"");
            info.setRoleId(jsonObj.getInt("roleId"));
            info.setNotifyUrl(jsonObj.getString("notifyUrl"));
            info.setOutTradeNo(jsonObj.getString("outTradeNo"));
            info.setPaytime(jsonObj.getString("paytime"));
            info.setRoleName(jsonObj.getString("roleName"));
            info.setRolelv(jsonObj.getInt("rolelv"));
            info.setServerName(jsonObj.getString("serverName"));
            info.setServerId(jsonObj.getInt("serverId"));
            info.setGoodName(jsonObj.getString("goodName"));
        }catch (JSONException e){
            e.printStackTrace();
        }

        return info;
    }

    private void setExternalInterfaces() {
        // Each callNative message is logged and answered by calling the game's callJS interface
        // with a fixed string.
        launcher.setExternalInterface("callNative", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d("Egret Launcher", message);
                launcher.callExternalInterface("callJS", "message from native");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The superclass runs first, then the same event is forwarded to the SDK.
        sdkInstance.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkInstance.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInstance.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the SDK after the superclass has handled it.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the first back press, with repeat count 0, starts the SDK exit flow. Held-key
        // repeats return true and are consumed with no action, and other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            sdkInstance.exit(this, new SZExitCallback() {
                @Override
                public void onExitSuccess() {
                    // On a confirmed exit the activity finishes and the whole process is then
                    // killed.
                    MainActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onExitFail(int code, String msg) {
                }
            });
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
}
