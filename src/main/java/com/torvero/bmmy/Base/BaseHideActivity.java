/*
 * Activity base that routes toasts, login navigation and permission requests through BaseHelper.
 * Permission results arrive in onRequestPermissionsResult, which reduces them to one outcome and
 * calls permissionSuccess or permissionFail with the request code; subclasses override those two
 * hooks. clearAllActivitys finishes each activity held in BaseActivity's shared registry.
 */
package com.torvero.bmmy.Base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Base for activities that build their own content (MainActivity): no content template and no
 * action bar, only the shared helpers.
 */
public class BaseHideActivity extends FragmentActivity {

    private Toast mToast;

    public void showToast(String msg) {
        mToast = BaseHelper.showToast(this, mToast, msg);
    }

    /**
     * 打开登录页，isFinish 为 true 时关闭当前页面
     */
    public void openLogin(boolean isFinish) {
        BaseHelper.openLogin(this, isFinish);
    }

    /**
     * 退出应用：关闭所有已登记的页面
     */
    public void clearAllActivitys() {
        // Loops over a snapshot of the registry values, since activities remove themselves from
        // that map in onDestroy.
        for (Activity activity : new ArrayList<Activity>(BaseActivity.activitys.values())) {
            activity.finish();
        }
    }

    //---------------------------------------------------------------
    //权限

    protected boolean checkPermissions(String[] permissions) {
        return BaseHelper.checkPermissions(this, permissions);
    }

    protected void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission, or an empty result, sends the whole request to
        // permissionFail.
        if (BaseHelper.isAllGranted(grantResults)) {
            permissionSuccess(requestCode);
        } else {
            permissionFail(requestCode);
        }
    }

    /**
     * 权限申请成功
     */
    public void permissionSuccess(int requestCode) {
    }

    /**
     * 权限申请失败
     */
    public void permissionFail(int requestCode) {
    }
}
