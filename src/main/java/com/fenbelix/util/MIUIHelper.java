/*
 * Sets the status bar text colour through a window API found by reflection, returning true on
 * success and false when the class, flag or method is missing.
 */
package com.fenbelix.util;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * MIUI：通过 MiuiWindowManager.LayoutParams 的 EXTRA_FLAG_STATUS_BAR_DARK_MODE 设置状态栏字体颜色
 */
public class MIUIHelper implements Helper.IHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes the new bits, then a mask; the mask here is the dark-mode flag
            // alone, so passing 0 clears only that bit and passing the flag sets it.
            setExtraFlags.invoke(window, isFontColorDark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            // 不是 MIUI
            return false;
        }
    }
}
