/*
 * Runs a runnable on the view's next animation frame through an API 16 call.
 */
package com.fenbelix.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * SDK版本超过或等于16的API
 */
@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
