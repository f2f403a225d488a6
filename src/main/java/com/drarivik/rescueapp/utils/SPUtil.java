/*
 * Wraps one SharedPreferences file for simple typed values. init stores the context and file name
 * in static fields, and each later call reopens that file in private mode to read or write it. put
 * picks the editor method from the runtime type of the value, and get picks the getter from the
 * type of the default, so callers must pass a default of the type that was stored. init must run
 * before any other method, since all of them use the stored context.
 */
package com.drarivik.rescueapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 描述: 不支持对复杂数据类型进行存储，如需保存相关对象，
 * 请对相关数据进行JSON化操比如调用xxxObj.toString()
 */
public class SPUtil {
    private static Context mContext;
    /**
     * Set by init to the given name plus ".psp"; e.g. init(ctx, "user") makes every call use the
     * file "user.psp".
     */
    private static String FILE_NAME = "";

    public static void init(Context context, String fileName) {
        mContext = context;
        FILE_NAME = fileName + ".psp";
    }


    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     */
    public static void put(String key, Object object) {

        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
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
        } else if (null != object) {
            LogUtil.e("SPUtil","invalid put data: " + object.toString());
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after already sees the value.
        editor.apply();
    }

    /**
     * 获取保存的数据的方法，我们根据默认值的类型判断如何获取值
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A default of any other type, or null, makes get return null. A default of the wrong type
        // fails in SharedPreferences: after put("n", 5), get("n", 0) returns 5 but get("n", "")
        // throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }


    public static void clear() {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll() {
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

}
