/*
 * Calls plugin methods by name on a class given only as a string, so callers need no compile-time
 * dependency on it. Every call goes through ReflectUtil.invokeMethodByName, which resolves the
 * class each time. A class with a public getInstance method is reached through it; otherwise one
 * instance is created and kept for the later calls. Failures are logged, and a call that takes a
 * callback reports them to it.
 */
package com.sysaria.sdk.init;

import android.app.Activity;
import android.content.Context;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.util.Map;

public class PluginBridge {
    String className;

    public PluginBridge(String className){
        this.className = className;
    }

    public void init(Activity activity, IPluginCallback callback){
        invokeWithCallback("init",activity, callback);
    }

    public void exit(Activity activity, IPluginCallback callback){
        invokeWithCallback("exit",activity, callback);
    }

    public void login(Activity activity, SZRoleInfo role, IPluginCallback callback){
        invoke("login",new Class<?>[]{Activity.class, SZRoleInfo.class, IPluginCallback.class}, new Object[]{activity, role, callback});
    }

    /**
     * A null result from a failed or missing method is treated as not logged in.
     */
    public boolean hasLogin(Context context){
        Object ret = invoke("hasLogin",new Class<?>[]{Context.class}, new Object[]{context});
        return ret==null?false:(boolean)ret;
    }

    public void logout(Activity activity, IPluginCallback callback){
        invokeWithCallback("logout",activity, callback);
    }

    public void switchAccount(Activity activity, IPluginCallback callback){
        invokeWithCallback("switchAccount",activity, callback);
    }

    /**
     * The target method looked up is named "userCenter", not "openUserCenter".
     */
    public void openUserCenter(Activity activity){
        invoke("userCenter",new Class<?>[]{Activity.class},new Object[]{activity});
    }

    public void pay(Activity activity, SZOrderInfo order, IPluginCallback callback){
        invoke("pay",new Class<?>[]{Activity.class, SZOrderInfo.class, IPluginCallback.class}, new Object[]{activity, order, callback});
    }

    /**
     * The lookup uses Boolean.class, so the target must declare a boxed Boolean parameter; a
     * primitive boolean would not match.
     */
    public void updateRoleInfo(Boolean isFirst,SZRoleInfo role, IPluginCallback callback){
        invoke("updateRoleInfo",new Class<?>[]{Boolean.class,SZRoleInfo.class, IPluginCallback.class},new Object[]{isFirst, role, callback});
    }

    public void trackEvent(String eventName,Map<String,Object> params){
        invoke("trackEvent",new Class<?>[]{String.class, Map.class}, new Object[]{eventName, params});
    }

    /**
     * clzs must list the exact declared parameter types. Passing null for both arrays calls a
     * no-argument method instead.
     */
    public Object invoke(String methodName, Class<?>[] clzs, final Object[] params){
        return ReflectUtil.invokeMethodByName(className, methodName, clzs, params);
    }

    private Object invokeWithCallback(String methodName, Activity activity, IPluginCallback callback){
        return invoke(methodName, new Class<?>[]{Activity.class, IPluginCallback.class}, new Object[]{activity, callback});
    }
}
