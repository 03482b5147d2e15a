/*
 * Shows a local HTML page from the app's assets in a JavaScript-bridge WebView and links that page
 * to native features in both directions. The page name arrives in the Intent extra keyed by `url`.
 * initData uses it to pick the title-bar buttons, loads the page, and registers the bridge
 * handlers the page can call: photo picking, follow or collect state, share data and version
 * update. Native events go the other way through callHandler: the send button, pull gestures,
 * title-button clicks and upload results. Picked photos return through onActivityResult, are
 * uploaded, and each returned path is pushed back to the page. The `file` field set in initData is
 * read by the later clicks and handlers.
 */
package com.torvero.bmmy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.fenbelix.dialog.PubDialogUtil;
import com.fenbelix.photoview.TakePhotoActivity;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.fenbelix.util.AsyncTaskUtil;
import com.fenbelix.util.LogUtils;
import com.fenbelix.util.StringUtil;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.R;
import com.torvero.bmmy.https.ResultData;
import com.torvero.bmmy.https.httpmpl;
import com.torvero.bmmy.view.MyWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebcommentActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, MyWebView.LoadingListenter, View.OnClickListener {
    public static final String url = "urlfile";
    private MyWebView webview;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * The three share fields are filled only by the page's getShare call and read when the title
     * button is clicked on a babyknowledge_detail page.
     */
    private String share_title;
    private String share_content;
    private String share_url;
    private Gson gson;
    private PubDialogUtil dialogUtil;
    private EditText et_comment;// 评论
    /**
     * Send button for the comment box; its clicks go to onClick below.
     */
    private RelativeLayout rl_fasong;

    @Override
    protected int setContentLayoutView() {
        return R.layout.activity_web_comment;
    }

    @Override
    protected void initViews() {
        webview = (MyWebView) findViewById(R.id.webview);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        rl_fasong = (RelativeLayout) findViewById(R.id.rl_fasong);
        et_comment = (EditText) findViewById(R.id.et_comment);
        rl_fasong.setOnClickListener(this);
        pullToRefreshLayout.setOnRefreshListener(this);
        // Registers this activity for the loading callbacks below (isColse, loadpage, loadError),
        // which drive the pull-to-refresh state.
        webview.setLoadingListenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fasong: // 发送
                // An empty stored token means no user is logged in, so the login screen opens
                // instead of sending anything.
                if (ShareUserInfoUtil.getInstance(context).getString(ShareUserInfoUtil.TOKEN, "").equals("")) {
                    openLogin(false);
                } else {
                    // The text is trimmed first, so a comment of only spaces counts as empty and
                    // is rejected with a toast.
                    if (StringUtil.isNullOrEmpty(et_comment.getText().toString().trim())) {
                        showToast("请输入评论内容");
                    } else {
                        // Passes the trimmed comment to the page's "shoppj" handler. The box is
                        // not cleared here; it is emptied when the page later calls bdValue.
                        webview.callHandler("shoppj", et_comment.getText().toString().trim(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.i("lsw", "js回传数据" + data);
                            }
                        });
                    }
                }


                break;

        }
    }

    @Override
    protected void initData() {
        http = new httpmpl(context);
        dialogUtil = new PubDialogUtil(context);

        gson = new Gson();

        // This extra must be present, because the indexOf checks below and in the click handlers
        // call methods on it.
        file = getIntent().getStringExtra(url);

        // Only the login page is matched exactly. The other checks are substring matches, so a
        // value like "x/shopabout_list.html?id=3" also matches.
        if (TextUtils.equals("login.html", file)) {
            btnLeft.setVisibility(View.INVISIBLE);

        } else if (file.indexOf("shopabout_list.html") != -1) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setImageResource(R.mipmap.bianji);
        } else if (file.indexOf("babyknowledge_detail.html") != -1) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setImageResource(R.mipmap.share);
        }

        String fileUrl = "file:///android_asset/" + file;
        webview.initWebView(this);
        webview.loadUrl(fileUrl);

        // Copies the page's title into the toolbar. A null or empty title leaves the previous text
        // in place.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("lsw", "title=" + title);
                if (!StringUtil.isNullOrEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });


        webview.registerHandler("uploadHeadphoto", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "uploadHeadphoto:" + data);
                // Request code 10 selects a single photo; the result is handled in case 10 of
                // onActivityResult.
                TakePhotoActivity.startActivityForSiglePhoto(context, 10, false);

            }
        });

        // Expects a payload like {"val":"3"}. Malformed JSON or a missing "val" opens nothing, and
        // Integer.valueOf throws if "val" is not a decimal integer.
        webview.registerHandler("uploadImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "uploadImg:" + data);
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null && json.has("val")) {
                    TakePhotoActivity.startActivityForSiglePhoto(context, 20, false, true, Integer.valueOf(json.optString("val")));

                }

            }
        });

        // Checks are made in order and the first substring match wins. Any page matching none of
        // the names asks the page to toggle collect through "isCollect".
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file.indexOf("shopabout_list.html") != -1) {
                    webview.callHandler("bianji", "编辑", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("lsw", "js回传数据" + data);
                        }
                    });
                } else if (file.indexOf("shopabout_detail.html") != -1) {
                    webview.callHandler("guanzhu", "关注", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("lsw", "js回传数据" + data);
                        }
                    });
                } else if (file.indexOf("babyknowledge_detail.html") != -1) {

                    // Sharing happens only after the page has sent a non-empty url through
                    // getShare; until then, clicks on this page do nothing.
                    if (!StringUtil.isNullOrEmpty(share_url)) {
                        SharePopActivity.startActivity(context, share_title, share_content, share_url, "");
                    }

                } else {
                    webview.callHandler("isCollect", "收藏", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("lsw", "js回传数据" + data);
                        }
                    });
                }

            }
        });

        // The page calls this after a follow or collect action to report the new state. Every call
        // clears the comment box, whatever the payload.
        webview.registerHandler("bdValue", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "bdValue:" + data);
                et_comment.setText("");
                if (file.indexOf("shopabout_detail.html") != -1) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null && json.has("val")) {
                        // On shopabout_detail, {"val":"1"} shows the guanzhus icon and any other
                        // "val" shows guanzhu.
                        if (TextUtils.equals("1", json.optString("val"))) {
                            //是否关注 0未关注，1关注
                            btnRight.setVisibility(View.VISIBLE);
                            btnRight.setImageResource(R.mipmap.guanzhus);
                        } else {
                            btnRight.setVisibility(View.VISIBLE);
                            btnRight.setImageResource(R.mipmap.guanzhu);
                        }
                    }
                } else {
                    JSONObject json = null;
                    try {
                        // Other pages must send "val" as an object, e.g.
                        // {"val":{"data":"1","is_collect":"0"}}. If "val" is not an object,
                        // getJSONObject throws, json stays null and the button is left unchanged.
                        json = new JSONObject(data).getJSONObject("val");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null && json.has("data")) {
                        // The icon changes only when "data" is "1". With that, is_collect "1"
                        // shows collects and anything else shows collect.
                        if (TextUtils.equals("1", json.optString("data"))) {
                            //				is_collect是否收藏 0未收藏，1收藏
                            if (TextUtils.equals("1", json.optString("is_collect"))) {
                                btnRight.setVisibility(View.VISIBLE);
                                btnRight.setImageResource(R.mipmap.collects);
                            } else {
                                btnRight.setVisibility(View.VISIBLE);
                                btnRight.setImageResource(R.mipmap.collect);
                            }
                        }
                    }

                }
            }
        });

        webview.registerHandler("VersionUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("lsw", "VersionUpdate:" + data);
                getVersionNumber();
            }
        });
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
                // Stored only when "title" is present. optString turns a missing content or url
                // into "", which keeps the share action above disabled.
                if (json != null && json.has("title")) {
                    share_title = json.optString("title");

                    share_content = json.optString("content");

                    share_url = json.optString("url");

                }


            }
        });
    }

    private void getVersionNumber() {
    }

    /**
     * Static, so every instance of this activity shares one handler and one download task.
     */
    private static Handler handler2 = new Handler();
    private static AsyncTaskUtil asyncTaskUtil;

    /**
     * Creates the task on first use and replaces a finished one so a new download can start. If
     * the current task has not finished, only the "updating" toast is shown.
     */
    public void Dowm() {


        if (asyncTaskUtil == null) {
            asyncTaskUtil = new AsyncTaskUtil(context,
                    handler2);
        }

        if (asyncTaskUtil.isfinish()) {
            asyncTaskUtil = new AsyncTaskUtil(context,
                    handler2);
        }

        if (asyncTaskUtil.isfinish) {
            asyncTaskUtil.execute("https://203.0.113.10/update/app-release.apk",
                    "kzszy.apk");
            showToast("正在后台更新，请勿退出APP");
        } else {
            showToast("正在更新中...");
        }
    }

    private String file;


    @Override
    protected void setActionBarDetail() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The WebView is paused in onStop rather than onPause, so it keeps running while the
        // activity is only partly hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 切回后台时暂停WebView
            webview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 回到前台时恢复WebView
            webview.onResume();

        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Forwards the pull-down gesture to the page's "downReloadHtml". The refresh spinner is
        // stopped later by loadpage, loadSuccess or loadError.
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
        // The web view reports whether it may be pulled down; this forwards that flag to
        // setCanPulldown.
        if (is) {
            webview.setCanPulldown(true);
        } else {
            webview.setCanPulldown(false);
        }

    }

    @Override
    public void loadpage(boolean is) {
        if (pullToRefreshLayout != null) {
            // Ends the refresh with 0 whenever a page load is reported; loadError ends it with 1
            // instead.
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
    public void clean() {
    }

    String dataPath = null;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled. Codes 10 and 20 come from the photo pickers
        // started by the bridge handlers; 1000 tells the page to redisplay order address data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    dataPath = TakePhotoActivity.getDataPath(data);
                    if (!StringUtil.isNullOrEmpty(dataPath)) {
                        // The list is reused: it is cleared so that only the newly picked path is
                        // uploaded.
                        list.clear();
                        list.add(dataPath);
                        UploadPictures(list);
                    }
                    break;
                case 20:
                    list.clear();
                    // The returned list replaces the field, so the clear on the line above affects
                    // only the old list.
                    list = TakePhotoActivity.getDataPathArr(data);
                    if (list.size() > 0) {
                        UploadPictures(list);
                    }
                    break;
                case 1000:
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
     * Message what 1 sends the msg value to the page's "showHeadphoto"; 10 reports that the app is
     * up to date; any other code shows msg as a toast. None of the branches reads the Message's
     * own payload.
     */
    Handler handler = new Handler() {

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

        ;
    };


    private httpmpl http;
    private List<String> imgs = new ArrayList<>();


    /**
     * Starts one upload per path, each with its own callback, so every successful response sends
     * its own "moreImgs" call.
     */
    public void UploadPictures(List<String> list) {

        for (int i = 0; i < list.size(); i++) {
            // This local `file` hides the page-name field of the same name inside the loop.
            File file = new File(list.get(i));
            http.UploadPictures(file, new ResultData() {
                @Override
                public void setData(String datas) {
                    LogUtils.i("lsw", "setData==" + datas);
                    String url = "";
                    try {
                        JSONObject object = new JSONObject(datas);
                        // The response must carry "path". If it is missing, getString throws, the
                        // exception is caught, and nothing is sent for that image.
                        url = object.getString("path");
                        if (!StringUtil.isNullOrEmpty(url)) {

                            webview.callHandler("moreImgs", url, new CallBackFunction() {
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
                public void onError(String e) {
                    showToast(e);
                }
            });
        }
    }


    /**
     * Overrides the task-refresh overload inherited from BaseActivity; it is separate from the
     * pull-to-refresh onRefresh above.
     */
    @Override
    public void onRefresh(int taskId, Object... params) {
        super.onRefresh(taskId, params);

    }

    @Override
    public void loadSuccess() {
        // A successful load also stops the refresh spinner, with the same 0 result as loadpage.
        pullToRefreshLayout.refreshFinish(0);

    }

    @Override
    public void loadFinished() {

    }


}
