/*
 * Hides the soft keyboard for an activity by asking the input method service to close input bound
 * to the window of its decor view.
 */
package com.fenbelix.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class HideSoftKeyboardUtil {

    /**
     * 收起该界面的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
