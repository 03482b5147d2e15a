// Stand-in for the Umeng share SDK (com.umeng.socialize.Config): the switches the app sets.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
    public static boolean isNeedAuth = false;
}
