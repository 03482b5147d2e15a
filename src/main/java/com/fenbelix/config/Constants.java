/*
 * Holds one app-wide path, computed once when the class is first loaded.
 */
package com.fenbelix.config;

import android.os.Environment;

public class Constants {
    /**
     * WebView 数据库与缓存目录
     */
    public static final String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fenbelix/webcache";
}
