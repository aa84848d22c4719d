/*
 * Application class that only runs the SDK base class startup unchanged.
 */
package org.egret.launcher.mzqy;

import com.sysaria.sdk.SysaRiaSDKApplication;

public class GApplication extends SysaRiaSDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
