/*
 * Web tab page that loads an asset HTML page, named by getPage, into a MyWebView wrapped in a
 * PullToRefreshLayout. Pull gestures are forwarded to the page's downReloadHtml and upReloadHtml
 * JS bridge handlers. MyWebView's LoadingListenter callbacks end the refresh indicator and switch
 * pull directions on or off. Subclasses change only the page, by overriding getPage.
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

public class HomeFragment3_1 extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, MyWebView.LoadingListenter {
    private MyWebView webview;
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        String fileUrl = "file:///android_asset/" + getPage();
        webview.initWebView(this);
        webview.loadUrl(fileUrl);
        // Only the tabbed pages, this one, HomeFragment3_2 and Fragment_My_news1/2 (which extend it),
        // call setisontouch; the cart and mine pages do not.
        webview.setisontouch(true);
    }

    /**
     * 本标签加载的页面
     */
    protected String getPage() {
        // Default page; overriding classes return their own file name, which initData uses the
        // same way.
        return "shop_about.html";
    }

    @Override
    public void isColse(boolean is) {
        // The flag passes through: true enables pull-down, false disables it.
        if (is) {
            webview.setCanPulldown(true);
        } else {
            webview.setCanPulldown(false);
        }
    }

    @Override
    public void loadpage(boolean is) {
        if (pullToRefreshLayout != null) {
            // Ends any running refresh with code 0, then uses is to allow or block pull-up; the
            // null check covers calls made before initView.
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
        // Code 1 marks a failed load; loadSuccess and loadpage use 0.
        pullToRefreshLayout.refreshFinish(1);
    }

    @Override
    public void loadSuccess() {
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The page's reply is only logged; the indicator is finished later by a LoadingListenter
        // callback.
        webview.callHandler("downReloadHtml", "下拉刷新", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up is likewise handed to the page's upReloadHtml handler.
        webview.callHandler("upReloadHtml", "上拉加载", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void loadFinished() {

    }

    @Override
    public void clean() {

    }
}
