/*
 * Application subclass that starts SDK initialization through SdkInitializer as soon as the app is
 * created.
 */
package com.sysaria.sdk;

import android.app.Application;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.init.SdkInitializer;

public class SysaRiaSDKApplication
  extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    SGameLog.d("SysaRiaSDKApplication onCreate");
    attach(this);
  }
  
  /**
   * Being public and static, attach can also be called from another Application's onCreate to
   * start the SDK the same way.
   */
  public static void attach(Application application)
  {
    SGameLog.d("SysaRiaSDKApplication attach");
    SdkInitializer.start(application);
  }
}
