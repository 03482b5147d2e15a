/*
 * Shared fragment plumbing: onCreateView inflates the layout id stored by setViewLayoutId. The
 * toast, dialer, login and progress-dialog helpers all act on the host activity captured there, so
 * they are usable only once the view has been created.
 */
package com.torvero.bmmy.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenbelix.dialog.DialogProgress;

/**
 * Base fragment. Subclasses call setViewLayoutId before super.onCreateView; initView then runs
 * before initData, with baseV and fActivity already set.
 */
public class BaseFragment extends Fragment {
    protected View baseV;
    protected FragmentActivity fActivity;
    private int viewLayoutId;
    private Toast mToast;
    private DialogProgress progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        baseV = inflater.inflate(viewLayoutId, container, false);
        fActivity = getActivity();
        initView();
        initData();
        return baseV;
    }

    protected void setViewLayoutId(int viewLayoutId) {
        this.viewLayoutId = viewLayoutId;
    }

    protected void initView() {

    }

    protected void initData() {

    }

    /**
     * 拨打电话
     */
    public void calls(String phone) {
        BaseHelper.calls(fActivity, phone);
    }

    public void showToast(String msg) {
        // Storing the returned Toast lets the next call replace this message rather than show a
        // new one.
        mToast = BaseHelper.showToast(fActivity, mToast, msg);
    }

    /**
     * 打开登录页，isFinish 为 true 时关闭所在页面
     */
    public void openLogin(boolean isFinish) {
        BaseHelper.openLogin(fActivity, isFinish);
    }

    public void showProgressDialog() {
        // Created on first use and reused for later shows within this fragment.
        if (progress == null) {
            progress = new DialogProgress(fActivity);
        }
        progress.show();
    }

    public void cancelProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
