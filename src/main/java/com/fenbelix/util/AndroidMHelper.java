/*
 * Implements Helper.IHelper by switching the light-status-bar flag on the window's decor view,
 * which makes status bar icons and text dark.
 */
package com.fenbelix.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Android 6.0 及以上：SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
 */
public class AndroidMHelper implements Helper.IHelper {

    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean isFontColorDark) {
        // Returns false below API 23, where the flag does not exist, and changes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only this bit, so other system UI flags are kept.
        int visibility = decorView.getSystemUiVisibility();
        if (isFontColorDark) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
        return true;
    }
}
