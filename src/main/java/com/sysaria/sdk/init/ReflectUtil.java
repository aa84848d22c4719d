/*
 * Reflection helpers that load classes by name, create instances and call public methods. Any
 * exception is logged and null is returned in its place. A null result can therefore mean either
 * a failure or a method that itself returned null; a plugin call whose last argument is a plugin
 * callback reports the failure to that callback.
 */
package com.sysaria.sdk.init;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZErrorCode;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtil {

    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * Uses a public no-argument getInstance method for the receiver if one exists; otherwise it
     * creates one instance of the class through the public no-argument constructor and keeps it
     * for the later calls. If exactly one of clzs and params is null, no method is called and null
     * is returned.
     */
    public static Object invokeMethodByName(String className, String methodName, Class<?>[] clzs, final Object[] params) {
        Object result = null;
        try {
            Class<?> clz = Class.forName(className );
            if(clz!=null) {
                Object instance;
                //尝试获取单例
                Method singleInstanceMethod;
                try {
                    singleInstanceMethod = clz.getMethod("getInstance");
                } catch (NoSuchMethodException noMethod) {
                    singleInstanceMethod = null;
                }
                if(singleInstanceMethod!=null) {
                    // The receiver argument is ignored when getInstance is static.
                    instance = singleInstanceMethod.invoke(clz);
                }else {
                    //没有单例时创建一个实例并留用
                    instance = instances.get(clz);
                    if (instance == null) {
                        instance = clz.newInstance();
                        instances.put(clz, instance);
                    }
                }
                if(clzs!=null&&params!=null) {
                    Method m = clz.getMethod(methodName, clzs);
                    result = m.invoke(instance, params);
                }else if(clzs==null&&params==null){
                    Method m = clz.getMethod(methodName);
                    result = m.invoke(instance);
                }
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
            if (params != null && params.length > 0 && params[params.length - 1] instanceof IPluginCallback) {
                ((IPluginCallback) params[params.length - 1]).onFinished(SZErrorCode.ERROR, String.valueOf(e));
            }
        }
        return result;
    }

    /**
     * Needs a public no-argument constructor; otherwise returns null after logging.
     */
    public static Object newInstanceByName(String path){
        Object obj = null;
        try {
            Class<?> clz = Class.forName(path);
            if(clz!=null) {
                obj = clz.newInstance();
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage()+" class not found.");
        }
        return obj;
    }

    /**
     * Looks up the method on the runtime class of instance. A null instance throws inside the try,
     * is logged, and leads to a null return.
     */
    public static Object invokeOnInstance(Object instance, String methodName, Class<?>[] clzs, final Object[] params) {
        try {
            if(clzs!=null&&params!=null) {
                return instance.getClass().getMethod(methodName,clzs).invoke(instance,params);
            }else if(clzs==null&&params==null){
                return instance.getClass().getMethod(methodName).invoke(instance);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }
}
