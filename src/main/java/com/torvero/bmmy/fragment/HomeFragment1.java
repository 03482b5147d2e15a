/*
 * Hosts the home web page in a MyWebView inside a pull-to-refresh layout and links the two.
 * Pulling down or up calls a handler on the page, and the page's loading callbacks end the refresh
 * animation and turn each pull direction on or off. It also passes the located city to the page's
 * setcity handler, holding it until the first loadFinished if the page is not ready yet.
 */
package com.torvero.bmmy.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.torvero.bmmy.Base.BaseFragment;
import com.torvero.bmmy.R;
import com.torvero.bmmy.view.MyWebView;

/**
 * 首页：加载 index.html，定位得到的城市交给页面的 "setcity"。
 */
public class HomeFragment1 extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, MyWebView.LoadingListenter {
    private MyWebView webview;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * The last city from location, kept until the page has loaded; isLoaded turns true at the
     * first loadFinished.
     */
    private String city;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id has to be set before super.onCreateView, which inflates it and then runs
        // initView and initData.
        setViewLayoutId(R.layout.fragment_web);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        pullToRefreshLayout = (PullToRefreshLayout) baseV.findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(this);
        webview = (MyWebView) baseV.findViewById(R.id.webview);
        webview.setLoadingListenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        String fileUrl = "file:///android_asset/index.html";
        webview.initWebView(this);
        webview.loadUrl(fileUrl);
    }

    /**
     * 设置定位城市。页面未加载完时先保存，加载完成后再交给页面。
     */
    public void setcity(String city) {
        // The city is kept even when it is sent right away, so that loadFinished can send it again
        // after the page reloads.
        this.city = city;
        if (isLoaded) {
            sendCity();
        }
    }

    private void sendCity() {
        webview.callHandler("setcity", city, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void isColse(boolean is) {
        // true allows pulling down and false blocks it.
        if (is) {
            webview.setCanPulldown(true);
        } else {
            webview.setCanPulldown(false);
        }
    }

    @Override
    public void loadpage(boolean is) {
        if (pullToRefreshLayout != null) {
            // Ends any running refresh with code 0, the same code loadSuccess uses; loadError uses
            // 1.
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
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The refresh is not ended here; it keeps running until the page reports back through
        // loadpage, loadSuccess or loadError.
        webview.callHandler("downReloadHtml", "下拉刷新", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Same pattern as pulling down, using the page's upReloadHtml handler instead.
        webview.callHandler("upReloadHtml", "上拉加载", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void loadFinished() {
        // A reloaded page gets the city again.
        isLoaded = true;
        // Before any setcity call there is no city to send.
        if (city != null) {
            sendCity();
        }
    }

    @Override
    public void clean() {

    }
}
