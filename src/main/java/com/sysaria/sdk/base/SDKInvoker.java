package com.sysaria.sdk.base;

import java.util.Map;

public class SDKInvoker {

    public static Map<String, Object> getSdkConfigMap() {
        Object sysaRiaSDK = invokeStaticMethod("com.sysaria.sdk.SysaRiaSDK", "getInstance", null, null);
        Object invokeResult = invokeMethod(sysaRiaSDK, "getConfigMap", null, null);
        return invokeResult instanceof Map ? (Map) invokeResult : null;
    }


    private static Object invokeStaticMethod(String classStr, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Class<?> clazz = Class.forName(classStr);
            if (parameterTypes != null && args != null) {
                return clazz.getMethod(methodName, parameterTypes).invoke(null, args);
            } else if (parameterTypes == null && args == null) {
                return clazz.getMethod(methodName).invoke(null);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }

    private static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Class<?> clazz = target.getClass();
            if (parameterTypes != null && args != null) {
                return clazz.getMethod(methodName, parameterTypes).invoke(target, args);
            } else if (parameterTypes == null && args == null) {
                return clazz.getMethod(methodName).invoke(target);
            }
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
        }
        return null;
    }
}
