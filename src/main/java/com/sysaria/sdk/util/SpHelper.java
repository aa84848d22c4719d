package com.sysaria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpHelper {

    public static void putPreference(Context c, String k, Object o) {
        if (o != null) {
            SharedPreferences.Editor edit = c.getSharedPreferences("rg_sdk_data",
                Context.MODE_PRIVATE).edit();
            if (o instanceof String) {
                edit.putString(k, (String) o);
            } else if (o instanceof Integer) {
                edit.putInt(k, (Integer) o);
            } else if (o instanceof Boolean) {
                edit.putBoolean(k, (Boolean) o);
            } else if (o instanceof Float) {
                edit.putFloat(k, (Float) o);
            } else if (o instanceof Long) {
                edit.putLong(k, (Long) o);
            } else {
                edit.putString(k, o.toString());
            }
            ApplyCompat.applyEditor(edit);
        }
    }

    public static Object getPreference(Context c, String k, Object d) {
        SharedPreferences sp = c.getSharedPreferences("rg_sdk_data",
            Context.MODE_PRIVATE);
        if (d instanceof String) {
            return sp.getString(k, (String) d);
        } else if (d instanceof Integer) {
            return sp.getInt(k, (Integer) d);
        } else if (d instanceof Boolean) {
            return sp.getBoolean(k, (Boolean) d);
        } else if (d instanceof Float) {
            return sp.getFloat(k, (Float) d);
        } else if (d instanceof Long) {
            return sp.getLong(k, (Long) d);
        }
        return null;
    }

    private static class ApplyCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused2) {
            } catch (InvocationTargetException unused3) {
            }
            editor.commit();
        }
    }
}
