/*
 * Static helpers that read and write SharedPreferences files opened in private mode, picking the
 * typed editor call or getter from the runtime type of the value or default passed in. Each method
 * that writes hands its editor to the nested SharedPreferencesCompat, which calls apply() through
 * reflection and falls back to commit() if that path fails. Every public method with a Context
 * parameter first checks it and, when it is null, logs and returns early with a neutral result
 * instead of throwing. The constants name the default preference file and the keys callers store
 * under.
 */
package com.obmeno.chargingstation_android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * @description ：SharedPreference 存取类
 */
public class SPUtils {

    private final static String TAG = "SPUtils";

    //SharedPreference文件名
    public static final String SHARE_NAME = "App";

    /**
     * Keys for put and get; the stored string is the constant's value, not its name, e.g.
     * DEVICE_BLE stores under BLESW and Login_YSZC under isSelect.
     */
    public static final String BINDING_IEMI = "binding_iemi";
    public static final String BLE_NAME = "ble_name";
    public static final String DEVICE_BLE = "BLESW";
    public static final String DEVICE_ELECTRICV = "ELECTRICV";
    public static final String DEVICE_IEMI = "iemi";
    public static final String DEVICE_TYPE = "DEVICETYPE";
    public static final String DEVICE_UUID = "uuid";
    public static final String JCJC_OPEN = "JCJCOpen";
    public static final String Login_YSZC = "isSelect";
    public static final String SELECT_INDEX = "index";
    public static final String SELECT_WEEK = "select";
    public static final String START_TIME = "time";
    public static final String USERIMAGE = "UserImage";
    public static final String USERNAME = "UserName";
    public static final String USER_CUSTOMERID = "customerId";
    public static final String USER_TOKEN = "token";
    public static final String WEEK = "week";
    public static final String WGLY_OPEN = "WGLYOpen";
    public static final String YY_END_TIME = "endTime";
    public static final String YY_OPEN = "yyOpen";
    public static final String YY_START_TIME = "startTime";
    public static final String YY_TIME = "YYTime";
    public static final String YY_TYPE = "yyType";
    public static final String YY_WEEK = "YYWeek";

    /**
     * Stores object under key in the named file; String, Integer, Boolean, Float and Long keep
     * their type, while anything else is saved as text, so get cannot later return it as its
     * original type.
     */
    public static void put(Context context, String name, String key, Object object) {

        if (context == null) {
            Log.e(TAG, "put: Context 为 null，无法保存数据！key=" + key);
            return;
        }

        SharedPreferences spf = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Fallback for other types, e.g. a Double 1.5 is written as the string "1.5".
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * The runtime type of defaultObject chooses the getter, so the caller must pass a default of
     * the same type that was stored, e.g. get(ctx, SHARE_NAME, USER_TOKEN, "") returns a String.
     * If the stored value has a different type, SharedPreferences throws ClassCastException. A
     * default of any other type, including null, is returned unchanged without reading the file.
     */
    public static Object get(Context context, String name, String key, Object defaultObject) {

        if (context == null) {
            Log.e(TAG, "get: Context 为 null，返回默认值！key=" + key);
            return defaultObject;
        }

        SharedPreferences spf = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return spf.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return spf.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return spf.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return spf.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return spf.getLong(key, (Long) defaultObject);
        } else {
            return defaultObject;
        }
    }

    public static void remove(Context context, String name, String key) {

        if (context == null) {
            Log.e(TAG, "remove: Context 为 null，无法移除数据！key=" + key);
            return;
        }

        SharedPreferences spf = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * Clears only the default file named by SHARE_NAME; other preference files are left untouched.
     */
    public static void clear(Context context) {
        clear(context, SHARE_NAME);
    }

    public static void clear(Context context, String name) {

        if (context == null) {
            Log.e(TAG, "clear: Context 为 null，无法清除数据！");
            return;
        }

        SharedPreferences spf = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Reports whether the key exists regardless of its stored type, so it can tell a missing key
     * from a stored value equal to the default, which get cannot.
     */
    public static boolean contains(Context context, String name, String key) {

        if (context == null) {
            Log.e(TAG, "contains: Context 为 null，返回 false！key=" + key);
            return false;
        }

        SharedPreferences spf = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return spf.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {

        return getAll(context, SHARE_NAME);
    }

    /**
     * Returns null, not an empty map, when context is null, so callers must check for null before
     * iterating.
     */
    public static Map<String, ?> getAll(Context context, String name) {

        if (context == null) {
            Log.e(TAG, "getAll: Context 为 null，返回空 Map！");
            return null;
        }

        SharedPreferences spf = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return spf.getAll();
    }

    /**
     * Looks up Editor.apply once, when the class is first used, and caches it in sApplyMethod; if
     * the lookup fails, the field stays null and every call goes straight to commit().
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Uses apply() when available, otherwise falls back to commit()
        public static void apply(SharedPreferences.Editor editor) {
            // Returns only after a successful reflective apply(); any caught exception falls
            // through to commit(), so the edit is still written, synchronously this time.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
