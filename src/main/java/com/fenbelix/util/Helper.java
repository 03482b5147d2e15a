/*
 * Switches status bar text between dark and light on MIUI, Flyme or Android 6.0+ by delegating to
 * helper classes that implement IHelper. The one-argument statusBarLightMode probes them in order
 * and returns the constant of the first that succeeds. Callers pass that value back to the
 * two-argument methods to toggle later.
 */
package com.fenbelix.util;

import android.app.Activity;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Helper {
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_M = 3;
    public static final int OTHER = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {
    }

    /**
     * 判断手机系统，并将状态栏字体颜色设为黑色
     *
     * @return 1:MIUI;  2:FLYME;  3:android6.0  ;  0:其他
     */
    @SystemType
    public static int statusBarLightMode(Activity activity) {
        // 0 means no helper succeeded or the SDK is below KitKat. It differs from OTHER (-1),
        // which this method never returns.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Each later helper is tried only if the earlier one returned false, so MIUI wins over
            // Flyme, which wins over Android M.
            if (new MIUIHelper().setStatusBarLightMode(activity, true)) result = MIUI;
            else if (new FlymeHelper().setStatusBarLightMode(activity, true))
                result = FLYME;
            else if (new AndroidMHelper().setStatusBarLightMode(activity, true))
                result = ANDROID_M;
        }
        return result;
    }

    /**
     * 设置状态栏字体为暗色
     */
    public static void statusBarLightMode(Activity activity, @SystemType int type) {
        statusBarMode(activity, type, true);
    }

    /**
     * 设置状态栏字体为亮色
     */
    public static void statusBarDarkMode(Activity activity, @SystemType int type) {
        statusBarMode(activity, type, false);
    }

    /**
     * A type matching none of the three constants, such as 0, does nothing.
     */
    private static void statusBarMode(Activity activity, @SystemType int type, boolean isFontColorDark) {
        if (type == MIUI) new MIUIHelper().setStatusBarLightMode(activity, isFontColorDark);
        else if (type == FLYME) new FlymeHelper().setStatusBarLightMode(activity, isFontColorDark);
        else if (type == ANDROID_M)
            new AndroidMHelper().setStatusBarLightMode(activity, isFontColorDark);
    }

    public interface IHelper {
        boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark);
    }

}
