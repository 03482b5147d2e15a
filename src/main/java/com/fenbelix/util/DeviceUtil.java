/*
 * Reads this app's PackageInfo for its version fields, and tells whether a given package is
 * installed by looking it up in PackageManager.
 */
package com.fenbelix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class DeviceUtil {

    /**
     * 本应用的包信息
     */
    public static PackageInfo getMPackageInfo(Context context) {
        try {
            // Flags 0: only the basic fields are needed, such as versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        // Both getters dereference the PackageInfo directly.
        return getMPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getMPackageInfo(context).versionCode;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Only the lookup matters: a NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
