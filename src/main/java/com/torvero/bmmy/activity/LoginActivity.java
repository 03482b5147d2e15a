package com.torvero.bmmy.activity;

import android.os.Build;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.fenbelix.util.StringUtil;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.R;
import com.torvero.bmmy.view.MyWebView;

/**
 * 登录页：加载 login.html。页面登录成功后调用 loginSuccess，由 MyWebView 保存 token 并关闭本页。
 */
public class LoginActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, MyWebView.LoadingListenter {

    private MyWebView webview;
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected int setContentLayoutView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        webview = (MyWebView) findViewById(R.id.webview);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(this);
        webview.setLoadingListenter(this);
    }

    @Override
    protected void initData() {
        webview.initWebView(this);
        webview.loadUrl("file:///android_asset/login.html");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("lsw", "title=" + title);
                if (!StringUtil.isNullOrEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected void setActionBarDetail() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.onResume();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        webview.callHandler("downReloadHtml", "下拉刷新", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        webview.callHandler("upReloadHtml", "上拉加载", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void isColse(boolean is) {
        if (is) {
            webview.setCanPulldown(true);
        } else {
            webview.setCanPulldown(false);
        }
    }

    @Override
    public void loadpage(boolean is) {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
        }
        Log.i("lsw", "is===" + is);
        if (is) {
            webview.setCanPullup(true);
        } else {
            webview.setCanPullup(false);
        }
    }

    @Override
    public void loadError(String msg) {
        pullToRefreshLayout.refreshFinish(1);
    }

    @Override
    public void loadSuccess() {
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void loadFinished() {

    }

    @Override
    public void clean() {

    }
}
