/*
 * Wraps android.util.Log so that messages are written only while the static logdebug flag is true.
 * Every message uses the fixed tag "logcat:", with the caller's tag prefixed to the text.
 */
package com.fenbelix.util;

import android.util.Log;

/**
 * 日志输出工具类
 */
public class LogUtils {
	 
	/**
	 * log标识
	 */
	public static boolean	logdebug = false;

	/**
	 * i 相当于Log.i
	 */
	public static void i(String tag, String str) {
		if (logdebug) {
			Log.i("logcat:", tag + ":" + str);
		}
	}

	/**
	 * e 相当于Log.e
	 */
	public static void e(String tag, String str) {
		if (logdebug) {
			Log.e("logcat:", tag + ":" + str);
		}
	}

	/**
	 * d 相当于Log.d
	 */
	public static void d(String tag, String str) {
		if (logdebug) {
			Log.d("logcat:", tag + ":" + str);
		}
	}

}
