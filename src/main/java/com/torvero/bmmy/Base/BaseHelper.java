/*
 * Static helpers behind the base screens: one reusable Toast, opening the login screen, opening
 * the dialer, and two permission checks. One permission check tests the current grants and the
 * other tests the results of a request. It keeps no state of its own; callers hold the Toast it
 * returns and pass it back on the next call.
 */
package com.torvero.bmmy.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.torvero.bmmy.activity.LoginActivity;

/**
 * BaseActivity、BaseHideActivity、BaseFragment、BaseTitleFragment 共用的方法
 */
final class BaseHelper {

    private BaseHelper() {
    }

    /**
     * One Toast is reused, so a new message replaces the current text instead of queuing.
     * Returns the Toast for the caller to keep.
     */
    static Toast showToast(Context context, Toast toast, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
        return toast;
    }

    /**
     * 打开登录页，isFinish 为 true 时同时关闭当前页面
     */
    static void openLogin(Activity activity, boolean isFinish) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 拨打电话：打开拨号界面，不需要 CALL_PHONE 权限
     */
    static void calls(Activity activity, String phone) {
        // ACTION_DIAL only fills in the number in the dialer, and the user still places the call;
        // phone is appended to the tel: scheme as given.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 是否已获得全部权限
     */
    static boolean checkPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array passes the loop and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请结果是否全部通过
     */
    static boolean isAllGranted(int[] grantResults) {
        // An empty result array, which the platform delivers when the request is interrupted,
        // counts as failure rather than as all granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
