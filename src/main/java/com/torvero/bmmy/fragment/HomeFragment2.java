/*
 * Shows a cart page from the app's assets in a MyWebView inside a PullToRefreshLayout and links
 * the two through the JS bridge. Pull gestures call the page's downReloadHtml or upReloadHtml
 * handlers. MyWebView reports back through the LoadingListenter callbacks, which end the refresh
 * indicator and set which pull directions are enabled. The page can call addshopcart to make the
 * AdapterRefresh given to setAdapterRefresh refresh. The static isaddgoods flag makes the next
 * onResume reload the page once.
 */
package com.torvero.bmmy.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.Base.AdapterRefresh;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.fenbelix.view.ImageViewTouch;
import com.torvero.bmmy.Base.BaseFragment;
import com.torvero.bmmy.R;
import com.torvero.bmmy.view.MyWebView;

public class HomeFragment2 extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, MyWebView.LoadingListenter {
    private MyWebView webview;
    private PullToRefreshLayout pullToRefreshLayout;
    private ImageViewTouch action_bar_left_btn;
    private TextView action_bar_title;
    private AdapterRefresh adapterRefresh;

    public void setAdapterRefresh(AdapterRefresh adapterRefresh) {
        this.adapterRefresh = adapterRefresh;
    }
    /**
     * Static, so it is shared by all instances and can be set without a reference to a fragment.
     * initData clears it and onResume consumes it, so a true value triggers at most one reload.
     */
    public static boolean isaddgoods=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is set before delegating so it is already in place when BaseFragment.onCreateView
        // runs.
        setViewLayoutId(R.layout.fragment_2);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        pullToRefreshLayout = (PullToRefreshLayout) baseV.findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(this);

        webview = (MyWebView) baseV.findViewById(R.id.webview);
        webview.setLoadingListenter(this);

        action_bar_left_btn = (ImageViewTouch) baseV.findViewById(R.id.action_bar_left_btn);
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the action
        // bar.
        action_bar_left_btn.setVisibility(View.INVISIBLE);
        action_bar_title = (TextView) baseV.findViewById(R.id.action_bar_title);
        action_bar_title.setText("购物车");
    }

    @Override
    protected void initData() {
        super.initData();
        String fileUrl = "file:///android_asset/shop_cart.html";
        // The view is set up before loading and handler registration; webview is the one found in
        // initView, so initView has to have run first.
        webview.initWebView(this);
        webview.loadUrl(fileUrl);
        webview.registerHandler("addshopcart", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "addshopcart:" + data);
                // The bridge callback function is never called, so the page gets no reply; with no
                // AdapterRefresh set, the handler only logs.
                if(adapterRefresh!=null)adapterRefresh.onRefreshAdapter(0,10);
            }
        });
        // Any reload request raised before this point is dropped, since the page has just been
        // loaded.
        isaddgoods=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isaddgoods){
            webview.callHandler("downReloadHtml", "下拉刷新", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.i("lsw", "js回传数据" + data);
                }
            });
            // Reset after the call so later resumes do not reload again until the flag is set
            // anew.
            isaddgoods=false;
        }
    }

    @Override
    public void isColse(boolean is) {
        // The boolean passes straight through: true enables pull-down, false disables it.
        if (is) {
            webview.setCanPulldown(true);
        } else {
            webview.setCanPulldown(false);
        }
    }

    @Override
    public void loadpage(boolean is) {
        if (pullToRefreshLayout != null) {
            // Ends the indicator with code 0 whatever is says, then is decides whether pull-up is
            // allowed. The null check lets this run before initView has found the layout.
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
        // Code 1 here, against 0 in loadSuccess and loadpage, so the layout can show a failed
        // result.
        pullToRefreshLayout.refreshFinish(1);
    }

    @Override
    public void loadSuccess() {
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down does not reload the WebView itself; it asks the page's downReloadHtml handler
        // and only logs the reply. The indicator stays up until a LoadingListenter callback calls
        // refreshFinish.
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
