/*
 * Shows the mine page from the app's assets in a MyWebView with pull-to-refresh and keeps it
 * current through the page's updateinfo bridge handler. The page can call Opensession with user
 * JSON to open a customer-chat screen built with MQIntentBuilder. updateinfo runs on every
 * onResume, and also on each unhide after the first. Pull gestures and LoadingListenter callbacks
 * work as in the other web tabs.
 */
package com.torvero.bmmy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.fenbelix.util.LogUtils;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torvero.bmmy.Base.BaseFragment;
import com.torvero.bmmy.R;
import com.torvero.bmmy.view.MyWebView;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeFragment4 extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,MyWebView.LoadingListenter {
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
        String fileUrl = "file:///android_asset/mine.html";
        webview.initWebView(this);
        webview.loadUrl(fileUrl);
        webview.registerHandler("Opensession", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i("lsw","Opensession:"+data);
                JSONObject json=null;
                try {
                    // Malformed data is only printed; json stays null, so nothing is opened.
                    json=new JSONObject(data);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Only nickname is required. face and phone fall back to the optString default
                // when absent, so the chat still opens with partial data; for example
                // {"nickname":"A"} gives name A with default avatar and tel.
                if(json!=null&&json.has("nickname")){
                    HashMap<String,String> clientInfo=new HashMap<String,String>();
                    clientInfo.put("name",json.optString("nickname"));
                    clientInfo.put("avatar",json.optString("face"));
                    clientInfo.put("tel",json.optString("phone"));
                    // fActivity is inherited from BaseFragment and serves as the Context for
                    // building the intent.
                    Intent intent = new MQIntentBuilder(fActivity).setClientInfo(clientInfo).build();
                    // The bridge function is never called, so the page gets no reply.
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void isColse(boolean is) {
        if (is) {
            // true enables pull-down, false disables it.
            webview.setCanPulldown(true);
        } else {
            webview.setCanPulldown(false);
        }
    }
    @Override
    public void loadpage(boolean is) {
        if (pullToRefreshLayout != null) {
            // Ends the refresh with 0 regardless, then is controls pull-up; the null check covers
            // calls before initView.
            pullToRefreshLayout.refreshFinish(0);
        }
        Log.i("lsw", "is===" + is);
        if (is) {
            webview.setCanPullup(true);
        } else {
            webview.setCanPullup(false);
        }
    }

    /**
     * Stays false until the first unhide in onHiddenChanged. That first unhide only sets it; every
     * later unhide calls updateinfo.
     */
    private boolean isone=false;
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with no null check, so webview must already exist from initView.
        webview.callHandler("updateinfo", "刷新", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void loadError(String msg) {
        // Code 1 on failure, against 0 on success.
        pullToRefreshLayout.refreshFinish(1);
    }

    @Override
    public void loadSuccess() {
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down asks the page's downReloadHtml handler to reload, and the reply is only
        // logged.
        webview.callHandler("downReloadHtml", "下拉刷新", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up is passed to the page's upReloadHtml handler.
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
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible matters. Example: the first unhide sets isone to true without
        // a call; the second and each later unhide call updateinfo.
        if(!hidden){
            LogUtils.i("lsw","hidden="+hidden);
            if(isone){
                // The null check skips the call if the view has not been found yet, while isone
                // stays true.
                if(webview!=null)
                webview.callHandler("updateinfo", "刷新", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i("lsw", "js回传数据" + data);
                    }
                });
            }else{
                isone=true;
            }
        }
    }
}
