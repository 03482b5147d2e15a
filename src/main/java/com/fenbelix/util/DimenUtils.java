/*
 * Converts screen measurements for layout code: the display's size in pixels, and dp values to
 * whole pixels.
 */
package com.fenbelix.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtils {

    /**
     * 屏幕宽高（px）
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds half up: 3 dp at density 1.5 is 4.5, which becomes
        // 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
