/*
 * Stores and reads boolean flags in a private preferences file named "BOOLEAN", opening it again
 * on each call, so the class holds no state of its own. A value written by saveBoolean is what
 * either readBoolean overload returns for the same key.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {
    private static final String TAG = "PrefUtil";
    public static final String USER_SETTING = "UserSetting";

    /**
     * 保存一个boolean值
     *
     * @param context
     * @param key     保存布尔值的名字
     * @param value   对应的值
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "BOOLEAN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit() writes to disk before it returns, so a readBoolean call made right after this
        // one sees the new value.
        editor.commit();
    }
    
    /**
     * 读取一个boolean值，如果没有找到对应的值的话，默认为false
     *
     * @param context
     * @param key     保存布尔值的名字
     * @return
     */
    public static boolean readBoolean(Context context, String key) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "BOOLEAN", Context.MODE_PRIVATE);
        if (mySharedPreferences != null) {
            // A key that was never saved reads as false, so a missing key and a stored false
            // cannot be told apart.
            return mySharedPreferences.getBoolean(key, false);
        } else {
            return false;
        }
    }
    
    /**
     * 读取一个boolean值，如果没有找到对应值的话，使用默认的值
     * @param context
     * @param key
     * @param defauleValue
     * @return
     */
    public static boolean readBoolean(Context context, String key, boolean defauleValue) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(
                "BOOLEAN", Context.MODE_PRIVATE);
        if (mySharedPreferences != null) {
            // The caller's default is returned only when the key is absent; a stored value always
            // wins.
            return mySharedPreferences.getBoolean(key, defauleValue);
        } else {
            return false;
        }
    }

}
