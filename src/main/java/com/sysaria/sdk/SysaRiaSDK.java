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
  private PluginBridge mPluginProxy;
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
  public void init(final Activity paramActivity, SZSDKCallback paramSZSDKCallback)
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
    this.mSdkCallback = paramSZSDKCallback;
    // Only the application context is stored, so the activity passed in is not retained.
    this.mContext = paramActivity.getApplicationContext();
    // The plugin's result is handled even without an SDK callback, so init still finishes;
    // onPluginInitResult only reports it when there is a callback.
    IPluginCallback localIPluginCallback = new IPluginCallback()
    {
      @Override
      public void onFinished(int paramAnonymousInt, String paramAnonymousString)
      {
        SysaRiaSDK.this.onPluginInitResult(paramAnonymousInt, paramAnonymousString);
      }
    };
    SdkBaseInfo localSdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    if (localSdkBaseInfo == null)
    {
      // The bridge is still created, with an empty default, so mPluginProxy is non-null even when
      // the config is missing.
      this.mPluginProxy = new PluginBridge("");
      this.mInitializing = false;
      if (paramSZSDKCallback != null) {
        paramSZSDKCallback.onInitFail(SZErrorCode.ERROR, "baseSdkInfo is null");
      }
      return;
    }
    this.mPluginProxy = new PluginBridge(localSdkBaseInfo.getSdkDefault());
    this.mPluginProxy.init(paramActivity, localIPluginCallback);
  }
  
  private void onPluginInitResult(int paramInt, String paramString)
  {
    SGameLog.i("SysaRiaSDKInit", "SZSDK init pluginCallback, errorCode :" + paramInt + ";  data:" + paramString);
    // Clearing the flag before checking the code lets another init call retry after a failure.
    this.mInitializing = false;
    // Only 10000 counts as success. Any other code goes to onInitFail unchanged, together with the
    // plugin's data.
    if (paramInt == SZErrorCode.SUCCESSED)
    {
      this.mInitialized = true;
      if (this.mSdkCallback != null) {
        this.mSdkCallback.onInitSuccess();
      }
      return;
    }
    if (this.mSdkCallback != null) {
      this.mSdkCallback.onInitFail(paramInt, paramString);
    }
  }
  
  @Override
  public void login(final Activity paramActivity, SZRoleInfo paramSZRoleInfo)
  {
    SGameLog.i("SysaRiaSDKLogin", "start SZSDK autoLogin");
    // The throttle check runs first and updates mLastLoginTime even when init is not ready, so
    // every attempt restarts the one-second window.
    if ((isLoginTooFrequent()) || (isInitNotReady(paramActivity))) {
      return;
    }
    this.mPluginProxy.login(paramActivity, paramSZRoleInfo, new IPluginCallback()
    {
      @Override
      public void onFinished(int paramAnonymousInt, String paramAnonymousString)
      {
        // Successful login data carries the token, so it is not logged.
        SGameLog.i("SysaRiaSDKLogin", "SZSDK autoLogin finished code：" + paramAnonymousInt + (paramAnonymousInt == SZErrorCode.SUCCESSED ? "" : ";  data" + paramAnonymousString));
        SysaRiaSDK.this.handleLoginResult(paramActivity, paramAnonymousInt, paramAnonymousString, SysaRiaSDK.this.mSdkCallback);
      }
    });
  }
  
  @Override
  public boolean hasLogin(Context paramContext)
  {
    return this.mPluginProxy.hasLogin(paramContext);
  }
  
  @Override
  public void updateRoleInfo(boolean paramBoolean, SZRoleInfo paramSZRoleInfo)
  {
    if (paramSZRoleInfo == null) {
      return;
    }
    // Role updates without an SDK account id are dropped before they reach the plugin. The
    // plugin's result is only logged and never reported to the caller.
    if (TextUtils.isEmpty(paramSZRoleInfo.getSdkAccountId()))
    {
      SGameLog.i("SysaRiaSDKLogin", "roleInfo sdkAccountId is empty");
      return;
    }
    SGameLog.i("SysaRiaSDKLogin", "start SZSDK updateRoleInfo");
    this.mPluginProxy.updateRoleInfo(Boolean.valueOf(paramBoolean), paramSZRoleInfo, new IPluginCallback()
    {
      @Override
      public void onFinished(int paramAnonymousInt, String paramAnonymousString)
      {
        SGameLog.i("SysaRiaSDKLogin", "SZSDK updateRoleInfo finished code：" + paramAnonymousInt + ";  data" + paramAnonymousString);
      }
    });
  }
  
  private void handleLoginResult(Activity paramActivity, int paramInt, String paramString, SZSDKCallback paramSZSDKCallback)
  {
    // On success the data is parsed as JSON, and uid, token, username and loginPluginName are
    // copied into a new SZUserInfo. userLoginType is read but only logged.
    if (paramInt == SZErrorCode.SUCCESSED)
    {
      JSONObject localJSONObject = JsonUtil.parseJsonObject(paramString);
      SZUserInfo localSZUserInfo = new SZUserInfo();
      String str1 = JsonUtil.optString(localJSONObject, "uid");
      String str2 = JsonUtil.optString(localJSONObject, "token");
      String str3 = JsonUtil.optString(localJSONObject, "username");
      String str4 = JsonUtil.optString(localJSONObject, "loginPluginName");
      int i = JsonUtil.optInt(localJSONObject, "userLoginType");
      SGameLog.d("loginPluginName:" + str4);
      SGameLog.d("userLoginType:" + i);
      localSZUserInfo.setUid(str1);
      localSZUserInfo.setToken(str2);
      localSZUserInfo.setUsername(str3);
      localSZUserInfo.setLoginTypeName(str4);
      // True when a different account than the previous one has logged in.
      boolean bool = (this.mUserInfo != null) && (!this.mUserInfo.getUid().equals(str1));
      // mUserInfo is replaced only after the comparison, so the previous uid is still there to
      // compare. For example, uid "a" then "b" reports true, "a" then "a" reports false, and the
      // first login always reports false.
      this.mUserInfo = localSZUserInfo;
      if (paramSZSDKCallback != null) {
        paramSZSDKCallback.onLoginSuccess(localSZUserInfo, bool);
      }
    }
    else if (paramSZSDKCallback != null)
    {
      paramSZSDKCallback.onLoginFail(paramInt, paramString);
    }
  }
  
  @Override
  public void pay(final Activity paramActivity, SZOrderInfo paramSZOrderInfo, final SZPaymentCallback paramSZPaymentCallback)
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
    if ((isInitNotReady(paramActivity)) || (isNotLoggedIn(paramActivity))) {
      return;
    }
    // The game's item order id is captured, and every outcome reported to the payment callback
    // refers to it.
    final String str = paramSZOrderInfo.getItemOrderId();
    SGameLog.i("SysaRiaSDKPay", "start SZSDK pay:" + str);
    this.mPluginProxy.pay(paramActivity, paramSZOrderInfo, new IPluginCallback()
    {
      @Override
      public void onFinished(int paramAnonymousInt, String paramAnonymousString)
      {
        SGameLog.i("SysaRiaSDKPay", "SZSDK pay finished code：" + paramAnonymousInt + ";  data" + paramAnonymousString);
        // 10000 goes to onPaySuccess and 10004 goes to onCreateOrderSuccess. Every other code goes
        // to onPayFailed, with the plugin's data as the reason.
        if (paramAnonymousInt == SZErrorCode.SUCCESSED)
        {
          paramSZPaymentCallback.onPaySuccess(str);
          return;
        }
        if (paramAnonymousInt == SZErrorCode.CREATED)
        {
          paramSZPaymentCallback.onCreateOrderSuccess(str);
          return;
        }
        paramSZPaymentCallback.onPayFailed(str, paramAnonymousString);
      }
    });
  }
  
  @Override
  public void logout(final Activity paramActivity)
  {
    if ((isInitNotReady(paramActivity)) || (isNotLoggedIn(paramActivity))) {
      return;
    }
    this.mPluginProxy.logout(paramActivity, new IPluginCallback()
    {
      @Override
      public void onFinished(int paramAnonymousInt, String paramAnonymousString)
      {
        if (paramAnonymousInt == SZErrorCode.SUCCESSED)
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
          SysaRiaSDK.this.mSdkCallback.onLogoutFail(paramAnonymousInt, paramAnonymousString);
        }
      }
    });
  }
  
  @Override
  public void exit(Activity paramActivity, final SZExitCallback paramSZExitCallback)
  {
    // exit has no init or login check and forwards straight to the bridge.
    this.mPluginProxy.exit(paramActivity, new IPluginCallback()
    {
      @Override
      public void onFinished(int paramAnonymousInt, String paramAnonymousString)
      {
        if (paramAnonymousInt == SZErrorCode.SUCCESSED)
        {
          // Resetting mInitialized lets the next init run in full again.
          SysaRiaSDK.this.mInitialized = false;
          if (paramSZExitCallback != null) {
            paramSZExitCallback.onExitSuccess();
          }
          return;
        }
        if (paramSZExitCallback != null) {
          paramSZExitCallback.onExitFail(paramAnonymousInt, paramAnonymousString);
        }
      }
    });
  }
  
  @Override
  public void switchAccount(final Activity paramActivity)
  {
    SGameLog.i("SysaRiaSDKLogin", "start SZSDK switchAccount");
    // Account switching needs only a finished init, not a current user. Its result passes through
    // handleLoginResult, the same as login.
    if (isInitNotReady(paramActivity)) {
      return;
    }
    this.mPluginProxy.switchAccount(paramActivity, new IPluginCallback()
    {
      @Override
      public void onFinished(int paramAnonymousInt, String paramAnonymousString)
      {
        // Successful login data carries the token, so it is not logged.
        SGameLog.i("SysaRiaSDKLogin", "SZSDK switchAccount finished code：" + paramAnonymousInt + (paramAnonymousInt == SZErrorCode.SUCCESSED ? "" : ";  data" + paramAnonymousString));
        SysaRiaSDK.this.handleLoginResult(paramActivity, paramAnonymousInt, paramAnonymousString, SysaRiaSDK.this.mSdkCallback);
      }
    });
  }
  
  @Override
  public void userCenter(Activity paramActivity)
  {
    if (isInitNotReady(paramActivity)) {
      return;
    }
    // With no current user, the user center falls back to account switching so the player can log
    // in first.
    if (isNotLoggedIn(paramActivity))
    {
      switchAccount(paramActivity);
      return;
    }
    this.mPluginProxy.openUserCenter(paramActivity);
  }
  
  @Override
  public void trackEvent(String paramString, Map<String, Object> paramMap)
  {
    SGameLog.i("SysaRiaSDKEvent", "start SZSDK trackEvent:" + paramString);
    // The event goes first to the bridge and then to every configured analytics plugin, each with
    // the same name and map.
    this.mPluginProxy.trackEvent(paramString, paramMap);
    List<IAnalyticPlugin> localList = SdkManager.getInstance().getPluginConfig().getAnalyticPlugins();
    if (localList != null) {
      for (int i = 0; i < localList.size(); i++) {
        localList.get(i).trackEvent(paramString, paramMap);
      }
    }
  }
  
  @Override
  public void onCreate(Activity paramActivity)
  {
    dispatchLifecycle("onCreate", paramActivity);
  }
  
  @Override
  public void onStart(Activity paramActivity)
  {
    dispatchLifecycle("onStart", paramActivity);
  }
  
  @Override
  public void onResume(Activity paramActivity)
  {
    dispatchLifecycle("onResume", paramActivity);
  }
  
  @Override
  public void onRestart(Activity paramActivity)
  {
    dispatchLifecycle("onRestart", paramActivity);
  }
  
  @Override
  public void onPause(Activity paramActivity)
  {
    dispatchLifecycle("onPause", paramActivity);
  }
  
  @Override
  public void onStop(Activity paramActivity)
  {
    dispatchLifecycle("onStop", paramActivity);
  }
  
  @Override
  public void onDestroy(Activity paramActivity)
  {
    dispatchLifecycle("onDestroy", paramActivity);
  }
  
  @Override
  public void onNewIntent(Intent paramIntent)
  {
    dispatchToPlugins("onNewIntent", new Class[] { Intent.class }, new Object[] { paramIntent });
  }
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Integer.TYPE describes primitive int so the lookup matches an (int, int, Intent) signature.
    // The values are boxed only for the argument array.
    dispatchToPlugins("onActivityResult", new Class[] { Integer.TYPE, Integer.TYPE, Intent.class }, new Object[] { Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), paramIntent });
  }
  
  private void dispatchLifecycle(String paramString, Activity paramActivity)
  {
    // Each lifecycle method is looked up by its name with a single Activity parameter, so a plugin
    // reacts only if it has a method matching both.
    dispatchToPlugins(paramString, new Class[] { Activity.class }, new Object[] { paramActivity });
  }
  
  // Invokes the named method reflectively on every configured plugin.
  private void dispatchToPlugins(String paramString, Class<?>[] paramArrayOfClass, Object[] paramArrayOfObject)
  {
    List<IPlugin> localList = SdkManager.getInstance().getPluginConfig().getPlugins();
    if (localList != null) {
      for (int i = 0; i < localList.size(); i++) {
        ReflectUtil.invokeOnInstance(localList.get(i), paramString, paramArrayOfClass, paramArrayOfObject);
      }
    }
  }
  
  /**
   * Returns true while init is running, after it failed, or before it ever ran. Only a finished
   * successful init returns false.
   */
  private boolean isInitNotReady(Activity paramActivity)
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
  
  private boolean isNotLoggedIn(Activity paramActivity)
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
    SdkBaseInfo localSdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    if (localSdkBaseInfo == null) {
      return null;
    }
    return localSdkBaseInfo.getSdkVersion();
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
    SdkBaseInfo localSdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    // Without a config the SDK reports that it is not in sandbox mode.
    if (localSdkBaseInfo == null) {
      return false;
    }
    return localSdkBaseInfo.isSandbox();
  }
  
  public Map<String, Object> getConfigMap()
  {
    SdkBaseInfo localSdkBaseInfo = SdkManager.getInstance().getSdkConfig();
    // Returns null rather than an empty map when the config is missing.
    if (localSdkBaseInfo == null) {
      return null;
    }
    return localSdkBaseInfo.getExtras();
  }
}
