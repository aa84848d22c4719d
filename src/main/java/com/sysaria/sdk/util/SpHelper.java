/*
 * Stores and reads single values in one private shared-preferences file, choosing the typed setter
 * or getter from the runtime type of the value or default. Writes go through ApplyCompat, which
 * uses apply when the editor has it and commit otherwise.
 */
package com.sysaria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpHelper {

    public static void putPreference(Context context, String key, Object value) {
        // A null value is ignored, leaving any stored value as it was.
        if (value != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("rg_sdk_data",
                Context.MODE_PRIVATE).edit();
            if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (Long) value);
            } else {
                // Types other than the five above are stored as their toString text and can be
                // read back through this helper only with a String default.
                edit.putString(key, value.toString());
            }
            ApplyCompat.applyEditor(edit);
        }
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("rg_sdk_data",
            Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Reached for a null default or an unsupported type.
        return null;
    }

    private static class ApplyCompat {
        /**
         * Looked up once when the class loads; null if the editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            // Used when apply is missing or invoking it failed, so the write still happens,
            // synchronously.
            editor.commit();
        }
    }
}
