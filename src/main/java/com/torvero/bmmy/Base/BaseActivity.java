package com.torvero.bmmy.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbelix.Base.Refresh;
import com.fenbelix.dialog.DialogProgress;
import com.torvero.bmmy.MainActivity;
import com.torvero.bmmy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base activity with a shared action bar, on top of BaseHideActivity's helpers. onCreate sets the
 * content from setContentLayoutView, binds the bar views, then calls setActionBarDetail, initViews
 * and initData in that order.
 */
public abstract class BaseActivity extends BaseHideActivity implements Refresh {

    /**
     * Open activities. BaseActivity keys each instance by its own key, so two screens of the same
     * class are both kept; MainActivity registers itself under its class name.
     */
    public static Map<String, Activity> activitys = new HashMap<String, Activity>();

    protected Activity context;
    protected String msg;
    private String activityKey;
    private DialogProgress progress;

    //---------------------------------------------------------------
    //顶部控制部分
    public TextView tvTitle;
    protected View actionBarView;
    protected ImageView btnLeft, btnRight;
    protected Button btnRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityKey = getClass().getName() + "@" + System.identityHashCode(this);
        activitys.put(activityKey, this);
        setContentView(setContentLayoutView());
        setActionBarLayout();
        setActionBarDetail();
        initViews();
        initData();
    }

    /**
     * 初始化顶部信息
     */
    private void setActionBarLayout() {
        actionBarView = findViewById(R.id.action_bar);
        tvTitle = (TextView) findViewById(R.id.action_bar_title);
        btnLeft = (ImageView) findViewById(R.id.action_bar_left_btn);
        btnRight = (ImageView) findViewById(R.id.right_btn);
        btnRightText = (Button) findViewById(R.id.action_bar_right_btn_text);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activitys.remove(activityKey);
    }

    protected abstract int setContentLayoutView();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setActionBarDetail();

    /**
     * 拨打电话
     */
    public void calls(String phone) {
        BaseHelper.calls(this, phone);
    }

    /**
     * 打开主页并关闭当前页面
     */
    protected void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void showProgressDialog() {
        if (progress == null) {
            progress = new DialogProgress(this);
        }
        progress.show();
    }

    public void cancelProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Finishes every registered activity except MainActivity, so MainActivity comes back to the
     * front and its onResume runs.
     */
    public static void clearAllActivitys2() {
        for (Activity activity : new ArrayList<Activity>(activitys.values())) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onRefresh(int taskId, Object... params) {

    }
}
