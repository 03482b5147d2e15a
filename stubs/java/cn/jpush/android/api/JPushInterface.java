// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface): no push service here, it only
// keeps the state the app sets (debug mode, started / stopped, alias).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;
    public static boolean stopped;
    public static int aliasSequence;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, int sequence, String aliasName) {
        aliasSequence = sequence;
        alias = aliasName;
    }
}
