/*
 * Shows a local HTML page from the app's assets in a bridged web view and links native features to
 * it. The asset name comes from the intent extra keyed by url. initData tests substrings of that
 * name to choose the title-bar buttons, what the right button does, and which page calls run on
 * resume. The page calls native handlers registered by name (photo picking, payment, share data,
 * cache clearing, version check), and native code pushes data back through callHandler. Picked
 * photos come back in onActivityResult and are uploaded one by one, and each returned server path
 * is sent to the page.
 */
package com.torvero.bmmy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.dialog.PubDialogUtil;
import com.fenbelix.photoview.TakePhotoActivity;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.fenbelix.util.AsyncTaskUtil;
import com.fenbelix.util.DataCleanManager;
import com.fenbelix.util.DeviceUtil;
import com.fenbelix.util.LogUtils;
import com.fenbelix.util.StringUtil;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.MainActivity;
import com.torvero.bmmy.R;
import com.torvero.bmmy.alipay.AlipayUtil;
import com.torvero.bmmy.alipay.PaySuccessListener;
import com.torvero.bmmy.fragment.HomeFragment2;
import com.torvero.bmmy.https.ResultData;
import com.torvero.bmmy.https.httpmpl;
import com.torvero.bmmy.view.MyWebView;
import com.torvero.bmmy.wxpay.WxPayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for pull gestures, web view loading events, the WeChat pay result and the
 * Alipay result, so every callback below runs against this one web view.
 */
public class PasswordRtrievalActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,MyWebView.LoadingListenter, WxPayUtil.WXPayResult, PaySuccessListener {
    private MyWebView webview;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Intent extra key whose value is the asset path below android_asset; callers must supply it,
     * because initData calls indexOf on the value with no null check.
     */
    public static final String url = "urlfile";
    /**
     * Set once in initData; the button setup, the right-button click, bdValue and onResume all
     * branch on substrings of it.
     */
    private String file;
    private httpmpl http;
    private PubDialogUtil dialogUtil;
    /**
     * Static, so it is shared by every instance of this activity; a download started from one
     * instance is still what Dowm sees in the next.
     */
    private static AsyncTaskUtil asyncTaskUtil;
    private static Handler handler2 = new Handler();

    /**
     * Filled only by the page's getShare call; they stay null until then, and the share button
     * does nothing while share_url is empty.
     */
    private String share_title, share_content, share_url;  //分享

    private WxPayUtil wxPayUtil;  //微信支付
    private AlipayUtil alipayUtil;  //支付宝支付

    /**
     * Message what 1 pushes msg to the page's showHeadphoto handler, what 10 shows the up-to-date
     * toast, and any other value shows msg as a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            super.handleMessage(msgs);
            if (msgs.what == 1) {
                Log.i("http=", "msg====" + msg);
                webview.callHandler("showHeadphoto", msg, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i("lsw", "js回传数据" + data);
                    }
                });
            } else if (msgs.what == 10) {
                showToast("当前已是最新版本");
            } else {
                showToast(msg);
            }
        }
    };

    @Override
    protected int setContentLayoutView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        webview = (MyWebView) findViewById(R.id.webview);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(this);
        // Registering this activity lets loadpage, loadSuccess and loadError end the
        // pull-to-refresh state and switch pulling on or off.
        webview.setLoadingListenter(this);
    }

    @Override
    protected void initData() {
        wxPayUtil = new WxPayUtil(context, this);
        alipayUtil = new AlipayUtil(context, this);
        http = new httpmpl(context);
        dialogUtil = new PubDialogUtil(context);
        // Read before the web view is set up, because every later substring test depends on it.
        file = getIntent().getStringExtra(url);

        // Substring matching means a path with a folder or query, such as
        // html/shopabout_list.html?id=3, still selects this branch.
        if (file.indexOf("shopabout_list.html") != -1) {  //店铺信息
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setImageResource(R.mipmap.bianji);

        } else if (file.indexOf("userinfo.html") != -1) {  //用户信息
            btnRightText.setVisibility(View.VISIBLE);
            btnRightText.setTextColor(context.getResources().getColor(R.color.white));
            btnRightText.setText("保存");
        }

        // A separate if rather than an else-if, so this test runs whatever the first block
        // matched.
        if (file.indexOf("babyknowledge_detail.html") != -1) {  //育儿详情
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setImageResource(R.mipmap.share);
        }


        String fileUrl = "file:///android_asset/" + file;
        // Called before loadUrl, so the view is set up before the page starts loading.
        webview.initWebView(this);
        webview.loadUrl(fileUrl);

        // The page's title drives the title bar; the settings and about pages also get the cache
        // size or version pushed once their title arrives.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("lsw", "title=" + title);
                // An empty or null title leaves the title bar text as it was.
                if (StringUtil.isNullOrEmpty(title)) {
                } else {
                    tvTitle.setText(title);
                    if (title.equals("设置")) {

                        // Stays an empty string when computing the size fails, so the page still
                        // receives a cachsize call.
                        String cachsize = "";
                        try {
                            cachsize = DataCleanManager.getTotalCacheSize(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("lsw", "缓存大小" + cachsize);
                        webview.callHandler("cachsize", cachsize, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("lsw", "js回传数据" + data);
                            }
                        });

                        // The version name gets a V prefix, so a version name of 1.2.0 is sent as
                        // V1.2.0.
                        webview.callHandler("aboutVersion", "V" + DeviceUtil.getVersionName(context), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("lsw", "js回传数据" + data);
                            }
                        });

                    } else if (title.equals("关于我们")) {
                        webview.callHandler("aboutVersion", "V" + DeviceUtil.getVersionName(context), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("lsw", "js回传数据" + data);
                            }
                        });

                    }
                }
            }
        });


        webview.registerHandler("uploadHeadphoto", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "uploadHeadphoto:" + data);
                // Request code 10 is handled in onActivityResult, where the single chosen path is
                // uploaded.
                TakePhotoActivity.startActivityForSiglePhoto(context, 10, false);

            }
        });


        webview.registerHandler("uploadImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "uploadImg:" + data);
                // Malformed JSON leaves json null and the call is dropped without picking a photo.
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null && json.has("val")) {
                    // The val string becomes the last int argument, so {"val":"3"} passes 3; the
                    // result comes back under request code 20.
                    TakePhotoActivity.startActivityForSiglePhoto(context, 20,
                            false, true, Integer.valueOf(json.optString("val")));

                }

            }
        });


        webview.registerHandler("bdValue", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "bdValue:" + data);

                // The payload shape depends on the page. On the shop detail page, val "1" shows
                // the followed icon and any other value shows the unfollowed icon.
                if (file.indexOf("shopabout_detail.html") != -1) {  //是否关注店铺
                    JSONObject json = null;
                    try {
                        json = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null && json.has("val")) {
                        if (TextUtils.equals("1", json.optString("val"))) {
                            //已经关注
                            btnRight.setVisibility(View.VISIBLE);
                            btnRight.setImageResource(R.mipmap.guanzhus);
                        } else {
                            //未关注
                            btnRight.setVisibility(View.VISIBLE);
                            btnRight.setImageResource(R.mipmap.guanzhu);
                        }
                    }
                } else {  //是否收藏产品
                    JSONObject json = null;
                    try {
                        // Here val must be an object; getJSONObject throws when it is missing or
                        // of another type, and the catch leaves json null so the button is left
                        // unchanged.
                        json = new JSONObject(data).getJSONObject("val");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null && json.has("data")) {
                        // The icon changes only when data is "1"; for example,
                        // {"val":{"data":"1","is_collect":"0"}} shows the not-collected icon,
                        // while any other data value leaves the button as it was.
                        if (TextUtils.equals("1", json.optString("data"))) {
                            if (TextUtils.equals("1", json.optString("is_collect"))) {
                                //已经收藏
                                btnRight.setVisibility(View.VISIBLE);
                                btnRight.setImageResource(R.mipmap.collects);
                            } else {
                                //未收藏
                                btnRight.setVisibility(View.VISIBLE);
                                btnRight.setImageResource(R.mipmap.collect);
                            }
                        }
                    }
                }
            }
        });


        //右上角按钮点击事件
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branch order is shop edit, shop follow, share, and otherwise collect. The edit,
                // follow and collect actions need a stored token; when it is empty, the login
                // screen opens and the page is not called.
                if (file.indexOf("shopabout_list.html") != -1) {  //店铺编辑
                    if (!StringUtil.isNullOrEmpty(ShareUserInfoUtil.getInstance(context).getString(ShareUserInfoUtil.TOKEN, ""))) {
                        webview.callHandler("bianji", "编辑", new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("lsw", "js回传数据" + data);
                            }
                        });
                    } else {
                        openLogin(false);
                    }
                } else if (file.indexOf("shopabout_detail.html") != -1) {  //关注店铺
                    if (!StringUtil.isNullOrEmpty(ShareUserInfoUtil.getInstance(context).getString(ShareUserInfoUtil.TOKEN, ""))) {
                        webview.callHandler("guanzhu", "关注", new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("lsw", "js回传数据" + data);
                            }
                        });
                    } else {
                        openLogin(false);
                    }
                } else if (file.indexOf("babyknowledge_detail.html") != -1) {   //育儿详情
                    // Sharing works only after the page has sent its share data through getShare.
                    if (!StringUtil.isNullOrEmpty(share_url)) {
                        SharePopActivity.startActivity(context, share_title, share_content, share_url, "");
                    }
                } else {
                    if (!StringUtil.isNullOrEmpty(ShareUserInfoUtil.getInstance(context).getString(ShareUserInfoUtil.TOKEN, ""))) {
                        webview.callHandler("isCollect", "收藏", new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("lsw", "js回传数据" + data);
                            }
                        });
                    } else {
                        openLogin(false);
                    }
                }
            }
        });


        //右上角按钮点击事件 用户编辑
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save call is sent whatever page is loaded, but initData makes this text
                // button visible only on the user info page.
                webview.callHandler("editInfo", "保存", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i("lsw", "js回传数据" + data);
                    }
                });
            }
        });


        //版本更新
        webview.registerHandler("VersionUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "VersionUpdate:" + data);
                //版本更新
                getVersionNumber();
            }
        });


        //获取分享内容
        webview.registerHandler("getShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "getShare:" + data);

                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Updated only when title is present; a missing content or url then becomes an
                // empty string via optString, and an empty url keeps the share button inactive.
                if (json != null && json.has("title")) {
                    share_title = json.optString("title");
                    share_content = json.optString("content");
                    share_url = json.optString("url");
                }
            }
        });


        //返回主页购物车
        webview.registerHandler("toGoods", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "toGoods:" + data);
                // The MainActivity flag is set before the activity stack is cleared.
                MainActivity.isshopcar = true;
                clearAllActivitys2();


            }
        });


        //添加刷新购物车
        webview.registerHandler("AddGoods", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "AddGoods:" + data);
                // Only raises a static flag on HomeFragment2; nothing is refreshed here.
                HomeFragment2.isaddgoods = true;
            }
        });

        //清空缓存
        webview.registerHandler("cannelCache", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // After clearing, the page is sent the fixed text 0KB rather than a recomputed
                // size.
                DataCleanManager.clearAllCache(context);
                showToast("清除成功");
                webview.callHandler("cachsize", "0KB", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.i("lsw", "js回传数据" + data);
                    }
                });
            }
        });


        //微信支付
        webview.registerHandler("wechat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "wechat:" + data);

                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the order number is passed on; the outcome arrives later through
                // paySuccess(boolean).
                if (json != null && json.has("order_no")) {
                    wxPayUtil.pay(json.optString("order_no"));
                }

            }
        });


        //支付宝支付
        webview.registerHandler("Alipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "Alipay" + data);
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null && json.has("order_no")) {
                    // The outcome arrives through paySuccess(), payGiveUp or payError.
                    alipayUtil.payorder(json.optString("order_no"));
                }
            }
        });
    }


    @Override
    public void paySuccess(boolean b) {
        if (b) {
            Log.d("lsw:", "微信支付成功");
            openMain();
        } else {
            Log.d("lsw:", "微信支付失败");

        }
    }

    @Override
    public void payStart() {

    }

    @Override
    public void paySuccess() {   //成功
        Log.d("lsw:", "支付宝支付成功");
        openMain();
    }

    @Override
    public void payGiveUp() {

    }

    @Override
    public void payError(Object e) {
        Log.d("lsw:", "支付宝支付失败");

    }


    @Override
    protected void setActionBarDetail() {

    }


    //版本更新
    private void getVersionNumber() {
        // Compares the server's ver_number with the installed versionCode. For example, server 12
        // and installed 11 shows the confirm dialog, while server 11 shows the up-to-date toast. A
        // missing ver_number or apk key throws JSONException, which is caught, so the user sees
        // nothing.
        http.VersionNumber(new ResultData() {
            @Override
            public void setData(String data) {
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    String ver = json.getString("ver_number");
                    // Final so the dialog's click listener can pass it to Dowm.
                    final String apk = json.getString("apk");
                    LogUtils.i("lsw", "ver=" + ver + ",apk=" + apk);
                    if (Integer.valueOf(ver) > DeviceUtil.getVersionCode(context)) {
                        //显示更新
                        dialogUtil.showDialognotitleText("确定要更新版本？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtil.dismiss();
                                Dowm(apk);
                            }
                        }, true, "确定", false);
                    } else {
                        showToast("当前已是最新版本");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }


    /**
     * Reuses the static task, making a new one when none exists or the previous one reports
     * isfinish(). The download of url, saved as bmmy.apk, starts only when the isfinish field is
     * true; otherwise the user is told an update is already running.
     */
    public void Dowm(String url) {
        if (asyncTaskUtil == null) {
            asyncTaskUtil = new AsyncTaskUtil(context, handler2);
        }
        if (asyncTaskUtil.isfinish()) {
            asyncTaskUtil = new AsyncTaskUtil(context, handler2);
        }
        if (asyncTaskUtil.isfinish) {
            asyncTaskUtil.execute(url, "bmmy.apk");
            showToast("正在后台更新，请勿退出APP");
        } else {
            showToast("正在更新中...");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // WebView.onPause and onResume exist only from API 11, hence the guard; the page is paused
        // on stop rather than on pause.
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

        // Runs on every return to the activity: the pay page hides the soft keyboard, and the
        // points page is asked to reload its score.
        if (file.indexOf("pay.html") != -1) {
            hideSoftInput(findViewById(R.id.bg));
        } else if (file.indexOf("integral.html") != -1) {
            webview.callHandler("changescore", "刷新积分", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.i("lsw", "js回传数据" + data);
                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only forwards the gesture; the refresh state ends when the web view reports back through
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
        // Forwards the pull-up gesture so the page loads more.
        webview.callHandler("upReloadHtml", "上拉加载", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw", "js回传数据" + data);
            }
        });
    }

    @Override
    public void isColse(boolean b) {
        // true lets the user pull down to refresh, and false blocks it.
        if (b) {
            webview.setCanPulldown(true);
        } else {
            webview.setCanPulldown(false);
        }
    }

    @Override
    public void loadpage(boolean b) {
        // Ends any running refresh with 0, then lets b decide whether pulling up to load more is
        // allowed.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
        }
        Log.i("lsw", "is===" + b);
        if (b) {
            webview.setCanPullup(true);
        } else {
            webview.setCanPullup(false);
        }
    }

    @Override
    public void loadError(String msg) {
        // Passes 1 where the success paths pass 0.
        pullToRefreshLayout.refreshFinish(1);
    }

    @Override
    public void clean() {

    }

    @Override
    public void loadSuccess() {
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void loadFinished() {

    }


    /**
     * Last single photo path from request code 10.
     */
    String dataPath = null;
    /**
     * Reused between results; case 20 may replace it with the list returned by TakePhotoActivity.
     */
    private List<String> list = new ArrayList<>();
    private List<String> imgs = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // A single chosen photo becomes a one-item list so it takes the same upload
                    // path as multiple photos.
                    dataPath = TakePhotoActivity.getDataPath(data);
                    if (!StringUtil.isNullOrEmpty(dataPath)) {
                        list.clear();
                        list.add(dataPath);
                        UploadPictures(list);
                    }
                    break;

                case 20:
                    list.clear();
                    // Falls back to the single-path extra when no path array was returned, and
                    // uploads nothing when neither holds a path.
                    list = TakePhotoActivity.getDataPathArr(data);
                    if (list == null) {
                        list = new ArrayList<>();
                        String path = TakePhotoActivity.getDataPath(data);
                        if (!StringUtil.isNullOrEmpty(path)) {
                            list.add(path);
                        }
                    }

                    if (list.size() > 0) {
                        UploadPictures(list);
                    }
                    break;

                case 1000:
                    // Only tells the page to redisplay its address; no data from the result intent
                    // is passed.
                    webview.callHandler("order_address", "回显数据", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("lsw", "js回传数据" + data);
                        }
                    });
                    break;


                default:
                    break;
            }
        }
    }


    /**
     * Sends one upload request per file. Each successful response sends its own server path to the
     * page's moreImgs handler, and each failure shows its own toast. The local file variable hides
     * the field of the same name inside the loop.
     */
    public void UploadPictures(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            http.UploadPictures(file, new ResultData() {
                @Override
                public void setData(String data) {
                    LogUtils.i("lsw", "setData==" + data);
                    try {
                        JSONObject json = new JSONObject(data);
                        // A response without a path key throws JSONException, which is caught, so
                        // that image is silently skipped.
                        String path = json.getString("path");
                        if (!StringUtil.isNullOrEmpty(path)) {
                            webview.callHandler("moreImgs", path, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    Log.i("lsw", "js回传数据" + data);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String msg) {
                    showToast(msg);
                }
            });
        }
    }

}
