/*
 * Singleton front end for the game SDK. It checks state, throttles repeated calls and forwards
 * each operation to a PluginBridge chosen from the SdkManager configuration, then maps the
 * plugin's result codes onto the caller's callbacks. login, pay, logout, switchAccount and
 * userCenter do nothing until init has finished successfully. pay and logout also need a user
 * recorded by a successful login or account switch. Lifecycle and intent events skip the bridge
 * and are invoked reflectively on every configured plugin.
 */
package com.sysaria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sysaria.sdk.init.PluginBridge;
import com.sysaria.sdk.init.ReflectUtil;
import com.sysaria.sdk.init.SdkBaseInfo;
import com.sysaria.sdk.init.SdkManager;
import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IGameSDK;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.callback.SZExitCallback;
import com.sysaria.sdk.base.callback.SZPaymentCallback;
import com.sysaria.sdk.base.callback.SZSDKCallback;
import com.sysaria.sdk.base.model.SZErrorCode;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.util.JsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SysaRiaSDK
  implements IActivity, IGameSDK
{
  /**
   * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
   * instance.
   */
  private static volatile SysaRiaSDK instance;
  private Context mContext;
  private boolean mInitialized = false;
  /**
   * True while plugin init is running. It blocks repeated init calls and every gated operation
   * until the plugin reports back.
   */
  private volatile boolean mInitializing;
  /**
   * Millisecond timestamps of the latest login attempt and the latest pay attempt, used for
   * throttling.
   */
  private long mLastLoginTime;
  private long mLastPayTime;
  private PluginBridge mPluginBridge;
  private SZSDKCallback mSdkCallback;
  /**
   * Set by a successful login or account switch and cleared by a successful logout. isNotLoggedIn
   * checks only whether it is present.
   */
  private SZUserInfo mUserInfo;
  
  private SysaRiaSDK() {}
  
  public static SysaRiaSDK getInstance()
  {
    if (instance == null) {
      synchronized (SysaRiaSDK.class)
      {
        if (instance == null) {
          instance = new SysaRiaSDK();
        }
      }
    }
    return instance;
  }
  
  @Override
  public void init(final Activity activity, SZSDKCallback callback)
  {
    // A second init after success is ignored. exit clears mInitialized, so init can run again
    // afterwards.
    if (this.mInitialized) {
      return;
    }
    if (this.mInitializing)
    {
      SGameLog.i("SysaRiaSDKInit", "SZSDK in isInitializing");
      return;
    }
    this.mInitializing = true;
    SGameLog.i("SysaRiaSDKInit", "start SZSDK init");
    this.mSdkCallback = callback;
    // Only the application context is stored, so the activity passed in is not retained.
    this.mContext = activity.getApplicationContext();
    // The plugin's result is handled even without an SDK callback, so init still finishes;
    // onPluginInitResult only reports it when there is a callback.
    IPluginCallback pluginCallback = new IPluginCallback()
    {
      @Override
      public void onFinished(int errorCode, String msg)
      {
        SysaRiaSDK.this.onPluginInitResult(errorCode, msg);
      }
    };
    SdkBaseInfo sdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    if (sdkBaseInfo == null)
    {
      // The bridge is still created, with an empty default, so mPluginBridge is non-null even when
      // the config is missing.
      this.mPluginBridge = new PluginBridge("");
      this.mInitializing = false;
      if (callback != null) {
        callback.onInitFail(SZErrorCode.ERROR, "baseSdkInfo is null");
      }
      return;
    }
    this.mPluginBridge = new PluginBridge(sdkBaseInfo.getSdkDefault());
    this.mPluginBridge.init(activity, pluginCallback);
  }
  
  private void onPluginInitResult(int errorCode, String data)
  {
    SGameLog.i("SysaRiaSDKInit", "SZSDK init pluginCallback, errorCode :" + errorCode + ";  data:" + data);
    // Clearing the flag before checking the code lets another init call retry after a failure.
    this.mInitializing = false;
    // Only 10000 counts as success. Any other code goes to onInitFail unchanged, together with the
    // plugin's data.
    if (errorCode == SZErrorCode.SUCCESSED)
    {
      this.mInitialized = true;
      if (this.mSdkCallback != null) {
        this.mSdkCallback.onInitSuccess();
      }
      return;
    }
    if (this.mSdkCallback != null) {
      this.mSdkCallback.onInitFail(errorCode, data);
    }
  }
  
  @Override
  public void login(final Activity activity, SZRoleInfo roleInfo)
  {
    SGameLog.i("SysaRiaSDKLogin", "start SZSDK autoLogin");
    // The throttle check runs first and updates mLastLoginTime even when init is not ready, so
    // every attempt restarts the one-second window.
    if ((isLoginTooFrequent()) || (isInitNotReady(activity))) {
      return;
    }
    this.mPluginBridge.login(activity, roleInfo, new IPluginCallback()
    {
      @Override
      public void onFinished(int errorCode, String msg)
      {
        // Successful login data carries the token, so it is not logged.
        SGameLog.i("SysaRiaSDKLogin", "SZSDK autoLogin finished code：" + errorCode + (errorCode == SZErrorCode.SUCCESSED ? "" : ";  data" + msg));
        SysaRiaSDK.this.handleLoginResult(activity, errorCode, msg, SysaRiaSDK.this.mSdkCallback);
      }
    });
  }
  
  @Override
  public boolean hasLogin(Context context)
  {
    return this.mPluginBridge.hasLogin(context);
  }
  
  @Override
  public void updateRoleInfo(boolean isCreate, SZRoleInfo roleInfo)
  {
    if (roleInfo == null) {
      return;
    }
    // Role updates without an SDK account id are dropped before they reach the plugin. The
    // plugin's result is only logged and never reported to the caller.
    if (TextUtils.isEmpty(roleInfo.getSdkAccountId()))
    {
      SGameLog.i("SysaRiaSDKLogin", "roleInfo sdkAccountId is empty");
      return;
    }
    SGameLog.i("SysaRiaSDKLogin", "start SZSDK updateRoleInfo");
    this.mPluginBridge.updateRoleInfo(Boolean.valueOf(isCreate), roleInfo, new IPluginCallback()
    {
      @Override
      public void onFinished(int errorCode, String msg)
      {
        SGameLog.i("SysaRiaSDKLogin", "SZSDK updateRoleInfo finished code：" + errorCode + ";  data" + msg);
      }
    });
  }
  
  private void handleLoginResult(Activity activity, int errorCode, String data, SZSDKCallback callback)
  {
    // On success the data is parsed as JSON, and uid, token, username and loginPluginName are
    // copied into a new SZUserInfo. userLoginType is read but only logged.
    if (errorCode == SZErrorCode.SUCCESSED)
    {
      JSONObject loginData = JsonUtil.parseJsonObject(data);
      SZUserInfo userInfo = new SZUserInfo();
      String uid = JsonUtil.optString(loginData, "uid");
      String token = JsonUtil.optString(loginData, "token");
      String username = JsonUtil.optString(loginData, "username");
      String loginPluginName = JsonUtil.optString(loginData, "loginPluginName");
      int userLoginType = JsonUtil.optInt(loginData, "userLoginType");
      SGameLog.d("loginPluginName:" + loginPluginName);
      SGameLog.d("userLoginType:" + userLoginType);
      userInfo.setUid(uid);
      userInfo.setToken(token);
      userInfo.setUsername(username);
      userInfo.setLoginTypeName(loginPluginName);
      // True when a different account than the previous one has logged in.
      boolean isNewUser = (this.mUserInfo != null) && (!this.mUserInfo.getUid().equals(uid));
      // mUserInfo is replaced only after the comparison, so the previous uid is still there to
      // compare. For example, uid "a" then "b" reports true, "a" then "a" reports false, and the
      // first login always reports false.
      this.mUserInfo = userInfo;
      if (callback != null) {
        callback.onLoginSuccess(userInfo, isNewUser);
      }
    }
    else if (callback != null)
    {
      callback.onLoginFail(errorCode, data);
    }
  }
  
  @Override
  public void pay(final Activity activity, SZOrderInfo orderInfo, final SZPaymentCallback callback)
  {
    // A pay attempt within 2000 ms of the previous one is dropped, but the timestamp still moves
    // forward. Taps every second therefore keep being rejected until a gap of at least 2 seconds.
    if (System.currentTimeMillis() - this.mLastPayTime < 2000L)
    {
      this.mLastPayTime = System.currentTimeMillis();
      SGameLog.i("SysaRiaSDKPay", "两次支付间隔太短");
      return;
    }
    // The time is recorded before the init and login checks, so attempts they reject still count
    // toward the interval.
    this.mLastPayTime = System.currentTimeMillis();
    if ((isInitNotReady(activity)) || (isNotLoggedIn(activity))) {
      return;
    }
    // The game's item order id is captured, and every outcome reported to the payment callback
    // refers to it.
    final String itemOrderId = orderInfo.getItemOrderId();
    SGameLog.i("SysaRiaSDKPay", "start SZSDK pay:" + itemOrderId);
    this.mPluginBridge.pay(activity, orderInfo, new IPluginCallback()
    {
      @Override
      public void onFinished(int errorCode, String msg)
      {
        SGameLog.i("SysaRiaSDKPay", "SZSDK pay finished code：" + errorCode + ";  data" + msg);
        // 10000 goes to onPaySuccess and 10004 goes to onCreateOrderSuccess. Every other code goes
        // to onPayFailed, with the plugin's data as the reason.
        if (errorCode == SZErrorCode.SUCCESSED)
        {
          callback.onPaySuccess(itemOrderId);
          return;
        }
        if (errorCode == SZErrorCode.CREATED)
        {
          callback.onCreateOrderSuccess(itemOrderId);
          return;
        }
        callback.onPayFailed(itemOrderId, msg);
      }
    });
  }
  
  @Override
  public void logout(final Activity activity)
  {
    if ((isInitNotReady(activity)) || (isNotLoggedIn(activity))) {
      return;
    }
    this.mPluginBridge.logout(activity, new IPluginCallback()
    {
      @Override
      public void onFinished(int errorCode, String msg)
      {
        if (errorCode == SZErrorCode.SUCCESSED)
        {
          // Clearing the user makes pay and logout refuse until the next successful login or
          // account switch.
          SysaRiaSDK.this.mUserInfo = null;
          if (SysaRiaSDK.this.mSdkCallback != null) {
            SysaRiaSDK.this.mSdkCallback.onLogoutSuccess();
          }
          return;
        }
        if (SysaRiaSDK.this.mSdkCallback != null) {
          SysaRiaSDK.this.mSdkCallback.onLogoutFail(errorCode, msg);
        }
      }
    });
  }
  
  @Override
  public void exit(Activity activity, final SZExitCallback callback)
  {
    // exit has no init or login check and forwards straight to the bridge.
    this.mPluginBridge.exit(activity, new IPluginCallback()
    {
      @Override
      public void onFinished(int errorCode, String msg)
      {
        if (errorCode == SZErrorCode.SUCCESSED)
        {
          // Resetting mInitialized lets the next init run in full again.
          SysaRiaSDK.this.mInitialized = false;
          if (callback != null) {
            callback.onExitSuccess();
          }
          return;
        }
        if (callback != null) {
          callback.onExitFail(errorCode, msg);
        }
      }
    });
  }
  
  @Override
  public void switchAccount(final Activity activity)
  {
    SGameLog.i("SysaRiaSDKLogin", "start SZSDK switchAccount");
    // Account switching needs only a finished init, not a current user. Its result passes through
    // handleLoginResult, the same as login.
    if (isInitNotReady(activity)) {
      return;
    }
    this.mPluginBridge.switchAccount(activity, new IPluginCallback()
    {
      @Override
      public void onFinished(int errorCode, String msg)
      {
        // Successful login data carries the token, so it is not logged.
        SGameLog.i("SysaRiaSDKLogin", "SZSDK switchAccount finished code：" + errorCode + (errorCode == SZErrorCode.SUCCESSED ? "" : ";  data" + msg));
        SysaRiaSDK.this.handleLoginResult(activity, errorCode, msg, SysaRiaSDK.this.mSdkCallback);
      }
    });
  }
  
  @Override
  public void userCenter(Activity activity)
  {
    if (isInitNotReady(activity)) {
      return;
    }
    // With no current user, the user center falls back to account switching so the player can log
    // in first.
    if (isNotLoggedIn(activity))
    {
      switchAccount(activity);
      return;
    }
    this.mPluginBridge.openUserCenter(activity);
  }
  
  @Override
  public void trackEvent(String eventName, Map<String, Object> params)
  {
    SGameLog.i("SysaRiaSDKEvent", "start SZSDK trackEvent:" + eventName);
    // The event goes first to the bridge and then to every configured analytics plugin, each with
    // the same name and map.
    this.mPluginBridge.trackEvent(eventName, params);
    List<IAnalyticPlugin> analyticPlugins = SdkManager.getInstance().getPluginConfig().getAnalyticPlugins();
    if (analyticPlugins != null) {
      for (int i = 0; i < analyticPlugins.size(); i++) {
        analyticPlugins.get(i).trackEvent(eventName, params);
      }
    }
  }
  
  @Override
  public void onCreate(Activity activity)
  {
    dispatchLifecycle("onCreate", activity);
  }
  
  @Override
  public void onStart(Activity activity)
  {
    dispatchLifecycle("onStart", activity);
  }
  
  @Override
  public void onResume(Activity activity)
  {
    dispatchLifecycle("onResume", activity);
  }
  
  @Override
  public void onRestart(Activity activity)
  {
    dispatchLifecycle("onRestart", activity);
  }
  
  @Override
  public void onPause(Activity activity)
  {
    dispatchLifecycle("onPause", activity);
  }
  
  @Override
  public void onStop(Activity activity)
  {
    dispatchLifecycle("onStop", activity);
  }
  
  @Override
  public void onDestroy(Activity activity)
  {
    dispatchLifecycle("onDestroy", activity);
  }
  
  @Override
  public void onNewIntent(Intent intent)
  {
    dispatchToPlugins("onNewIntent", new Class[] { Intent.class }, new Object[] { intent });
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Integer.TYPE describes primitive int so the lookup matches an (int, int, Intent) signature.
    // The values are boxed only for the argument array.
    dispatchToPlugins("onActivityResult", new Class[] { Integer.TYPE, Integer.TYPE, Intent.class }, new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data });
  }
  
  private void dispatchLifecycle(String methodName, Activity activity)
  {
    // Each lifecycle method is looked up by its name with a single Activity parameter, so a plugin
    // reacts only if it has a method matching both.
    dispatchToPlugins(methodName, new Class[] { Activity.class }, new Object[] { activity });
  }
  
  // Invokes the named method reflectively on every configured plugin.
  private void dispatchToPlugins(String methodName, Class<?>[] parameterTypes, Object[] args)
  {
    List<IPlugin> plugins = SdkManager.getInstance().getPluginConfig().getPlugins();
    if (plugins != null) {
      for (int i = 0; i < plugins.size(); i++) {
        ReflectUtil.invokeOnInstance(plugins.get(i), methodName, parameterTypes, args);
      }
    }
  }
  
  /**
   * Returns true while init is running, after it failed, or before it ever ran. Only a finished
   * successful init returns false.
   */
  private boolean isInitNotReady(Activity activity)
  {
    if (this.mInitializing)
    {
      SGameLog.i("SysaRiaSDKInit", "SZSDK isInitializing");
      return true;
    }
    if (this.mInitialized) {
      return false;
    }
    SGameLog.i("SysaRiaSDKInit", "SZSDK init fail,restart init");
    return true;
  }
  
  private boolean isLoginTooFrequent()
  {
    // For example, a previous attempt at t=5000 and a new one at t=5600 gives 600 < 1000, so the
    // new attempt is rejected and the window now starts at 5600.
    if (System.currentTimeMillis() - this.mLastLoginTime < 1000L)
    {
      this.mLastLoginTime = System.currentTimeMillis();
      SGameLog.i("SysaRiaSDKLogin", "两次登录间隔太短");
      return true;
    }
    this.mLastLoginTime = System.currentTimeMillis();
    return false;
  }
  
  private boolean isNotLoggedIn(Activity activity)
  {
    if (this.mUserInfo == null)
    {
      SGameLog.i("SysaRiaSDKLogin", "SZSDK login fail,restart init");
      return true;
    }
    return false;
  }
  
  public String getSDKVersion()
  {
    SdkBaseInfo sdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    if (sdkBaseInfo == null) {
      return null;
    }
    return sdkBaseInfo.getSdkVersion();
  }
  
  public Context getContext()
  {
    return this.mContext;
  }
  
  public SZUserInfo getUserInfo()
  {
    return this.mUserInfo;
  }
  
  public boolean isSandbox()
  {
    SdkBaseInfo sdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    // Without a config the SDK reports that it is not in sandbox mode.
    if (sdkBaseInfo == null) {
      return false;
    }
    return sdkBaseInfo.isSandbox();
  }
  
  public Map<String, Object> getConfigMap()
  {
    SdkBaseInfo sdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    // Returns null rather than an empty map when the config is missing.
    if (sdkBaseInfo == null) {
      return null;
    }
    return sdkBaseInfo.getExtras();
  }
}
