/*
 * Wraps one private SharedPreferences file named by the caller, with typed getters that take
 * defaults and overloaded setters for String, boolean and int.
 */
package com.fenbelix.shareUser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public class SharePrefHelper {
    private SharedPreferences sp;

    public SharePrefHelper(Context context, String prefsName) {
        sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getSharePre(String key, String defVal) {
        return sp.getString(key, defVal);
    }

    public void setSharePre(String key, String value) {
        // apply writes to disk in the background, but the getters see the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public boolean getSharePreBoolean(String key, boolean defVal) {
        // Reading a key that was stored under another type throws ClassCastException.
        return sp.getBoolean(key, defVal);
    }

    public void setSharePre(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getSharePreInt(String key, int defVal) {
        return sp.getInt(key, defVal);
    }

    public void setSharePre(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
