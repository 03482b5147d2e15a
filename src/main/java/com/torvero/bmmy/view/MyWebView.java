/*
 * Extends a JavaScript bridge web view so that pages shown in it can call named native handlers.
 * These handlers open screens, place calls, show toasts and progress dialogs, read and write
 * stored strings, and manage login state and push notifications. A host is attached through one of
 * the initWebView overloads, which records it in act or fragment and then applies settings and
 * registers every handler. When each handler runs, it reads those fields, and most prefer act and
 * fall back to fragment. Page-load and pull-to-refresh events reach the host through an optional
 * LoadingListenter, fed both by bridge calls and by the inner web view client, which tracks
 * failures in isLoadError. Pull gestures are gated by two flags checked against the scroll
 * position, and dispatchTouchEvent can switch the pull-down flag while touch handling is turned
 * on.
 */
package com.torvero.bmmy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.config.Constants;
import com.fenbelix.photo.IBanner;
import com.fenbelix.photo.PublicImage;
import com.fenbelix.photoview.PhotoViewActivity;
import com.fenbelix.pullableview.Pullable;
import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.fenbelix.util.HideSoftKeyboardUtil;
import com.fenbelix.util.LogUtils;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.Base.BaseFragment;
import com.torvero.bmmy.MainActivity;
import com.torvero.bmmy.activity.AddressActivity;
import com.torvero.bmmy.activity.LoginActivity;
import com.torvero.bmmy.activity.MyNewsActivity;
import com.torvero.bmmy.activity.PasswordRtrievalActivity;
import com.torvero.bmmy.activity.SearchActivity;
import com.torvero.bmmy.activity.WebActivity;
import com.torvero.bmmy.activity.WebcommentActivity;
import com.torvero.bmmy.fragment.HomeFragment2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Pullable through canPullDown and canPullUp, so a surrounding pull layout can ask
 * whether a gesture may start at the current scroll position.
 */
public class MyWebView extends BridgeWebView implements Pullable {
    /**
     * Set by the client when a load reports an error and cleared when the next page starts, so
     * onPageFinished can hold back the success callbacks for a failed load.
     */
    private boolean isLoadError;
    /**
     * Activity host, set by initWebView(BaseActivity); handlers test it before fragment.
     */
    private BaseActivity act;
    /**
     * Fragment host, set by initWebView(BaseFragment); most handlers use it when act is null, but
     * loadingClose and endRefresh notify both hosts if both are set.
     */
    private BaseFragment fragment;
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the host before the shared setup runs; each overload sets one host field and leaves
     * the other as it was.
     */
    public void initWebView(BaseActivity activity) {
        act = activity;
        initWebView();
    }

    public void initWebView(BaseFragment fragment) {
        this.fragment = fragment;
        initWebView();
    }

    /**
     * Handlers read act and fragment each time they are invoked, not at registration, so the host
     * attached by the overloads is the one they act on; with no host, most handlers do nothing.
     */
    public void initWebView() {
        WebSettings wbs = this.getSettings();
        // 解析HTML自动加载图片
        wbs.setBlockNetworkImage(false);
        // 缓存
        wbs.setDatabaseEnabled(true);
        // Form data typed into pages is not saved by the web view.
        wbs.setSaveFormData(false);
        wbs.setAllowFileAccess(true);
        wbs.setDomStorageEnabled(true); // localStorage生效,
        wbs.setAppCacheEnabled(true);// 开启application Cache功能

        // With a wide viewport the page's viewport meta tag sets the layout width rather than the
        // view's own width.
        wbs.setUseWideViewPort(true);

        // LOAD_DEFAULT uses cached resources while they are valid and fetches from the network
        // otherwise.
        wbs.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The database and the application cache share the directory in Constants.storePath.
        wbs.setDatabasePath(Constants.storePath);// 数据库的地址
        wbs.setAppCachePath(Constants.storePath);// Application Caches缓存目录

        // Returning true consumes every long press, so the web view's own long-press handling,
        // such as text selection, does not run.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // The client hands this view to the bridge base class so bridge messages are dispatched,
        // and it also drives isLoadError and the listener's load callbacks.
        this.setWebViewClient(new MyWebViewClient(this));

        // 拨打电话
        this.registerHandler("telephone", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.d("lsw", "telephone: " + data);
                // A parse failure is only logged and leaves jobj null, so the check below skips
                // the call; the same pattern recurs in later handlers.
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: data {"phone":"123"} passes "123" to the host's calls method; if both
                // hosts are set, the activity gets it.
                if (jobj != null && jobj.has("phone")) {
                    if (act != null) {
                        act.calls(jobj.optString("phone"));
                    } else if (fragment != null) {
                        fragment.calls(jobj.optString("phone"));
                    }
                }
            }
        });
        // 跳转url
        this.registerHandler("getUrl", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Picks a native screen from the url value, testing branches in order so the first
                // match wins, with WebActivity as the fallback; the full url travels as the
                // urlfile extra.
                LogUtils.d("lsw", "getUrl: " + data);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jobj != null && jobj.has("url")) {
                    if (act != null) {
                        // This branch needs an exact match while the others use indexOf, so
                        // search.html?k=1 misses it and, in this activity branch, falls through to
                        // WebActivity.
                        if(TextUtils.equals("search_empty.html", jobj.optString("url"))||TextUtils.equals("search.html", jobj.optString("url"))){//搜索页面
                            Intent intent = new Intent(act, SearchActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            act.startActivity(intent);
                        } else if (jobj.optString("url").indexOf("search_result.html") != -1) {
                            Intent intent = new Intent(act, SearchActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            act.startActivity(intent);
                        } else if (jobj.optString("url").indexOf("shopabout_detail.html") != -1) {
                            Intent intent = new Intent(act, WebcommentActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            act.startActivity(intent);
                        }else if (jobj.optString("url").indexOf("forget.html") != -1) {
                            Intent intent = new Intent(act, PasswordRtrievalActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            act.startActivity(intent);
                        } else {
                            Intent intent = new Intent(act, WebActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            act.startActivity(intent);
                        }
                    } else if (fragment != null) {
                        // The fragment branch tests a different set of pages from the activity
                        // branch, so the same url can open different screens depending on the
                        // host.
                        if(TextUtils.equals("search_empty.html", jobj.optString("url"))||TextUtils.equals("search.html", jobj.optString("url"))){//搜索页面
                        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
                        intent.putExtra("urlfile", (jobj.optString("url")));
                        fragment.startActivity(intent);
                    } else if (jobj.optString("url").indexOf("city.html") != -1) {
                            Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            fragment.startActivity(intent);
                        } else if (jobj.optString("url").indexOf("shopabout_detail.html") != -1) {
                            Intent intent = new Intent(fragment.getActivity(), WebcommentActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            fragment.startActivity(intent);
                        }else if (jobj.optString("url").indexOf("babyknowledge_detail.html") != -1) {
                            Intent intent = new Intent(fragment.getActivity(), WebcommentActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            fragment.startActivity(intent);
                        }else if (jobj.optString("url").indexOf("forget.html") != -1) {
                            Intent intent = new Intent(fragment.getActivity(), PasswordRtrievalActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            fragment.startActivity(intent);
                        }else if (jobj.optString("url").indexOf("useraccount.html") != -1) {
                            // useraccount.html opens MyNewsActivity without passing the url along.
                            Intent intent = new Intent(fragment.getActivity(), MyNewsActivity.class);
                            fragment.startActivity(intent);
                        } else if (fragment.getActivity() != null) {
                            LogUtils.i("lsw", "fragment1");
                            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
                            intent.putExtra("urlfile", (jobj.optString("url")));
                            fragment.startActivity(intent);

                        } else {
                            LogUtils.i("lsw", "fragment2");
                        }
                    }
                }
            }
        });
        // 跳转url(不关闭页面)
        this.registerHandler("getUrlResult", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // When a url is given, opens WebActivity for a result with request code 1000, so
                // the calling screen stays open; it pairs with closeWindowResult, which sets
                // RESULT_OK before the opened page closes.
                LogUtils.d("lsw", "getUrlResult handler: " + data);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jobj != null && jobj.has("url")) {
                    if (act != null) {
                        Intent intent = new Intent(act, WebActivity.class);
                        intent.putExtra("urlfile", (jobj.optString("url")));
                        act.startActivityForResult(intent, 1000);
                    } else if (fragment != null) {
                        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
                        intent.putExtra("urlfile", (jobj.optString("url")));
                        fragment.startActivityForResult(intent, 1000);
                    }
                }
            }
        });
        // 关闭页面（结果返回）
        this.registerHandler("closeWindowResult", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.d("lsw", "closeWindowResult: " + data);
                // The result is set before finish so the caller receives RESULT_OK with an empty
                // intent; for a fragment host the result goes to its activity, but
                // MyWebView.finish closes act only.
                if (act != null) {
                    act.setResult(act.RESULT_OK, new Intent());
                } else if (fragment != null) {
                    fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, new Intent());
                }
                MyWebView.this.finish();
            }
        });
        // 跳转登陆
        this.registerHandler("loginPage", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.d("lsw", "loginPage:" + data);
                if (act != null) {
                    Intent intent = new Intent(act, LoginActivity.class);
                    act.startActivity(intent);
                } else if (fragment != null) {
                    Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                    fragment.startActivity(intent);
                }

            }
        });
        // 登陆成功
        this.registerHandler("loginSuccess", new BridgeHandler() {
            @Override
            public void handler(final String token, final CallBackFunction function) {
                // With a token in the payload, replies "1" to the page, stores token and uid,
                // resumes push, sets the push alias, sets HomeFragment2.isaddgoods, then finishes
                // the activity host.
                LogUtils.d("lsw", "loginSuccess handler: token = " + token);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jobj != null && jobj.has("token")) {
                    function.onCallBack("1");
                    ShareUserInfoUtil.getInstance(act).setString(ShareUserInfoUtil.TOKEN, jobj.optString("token"));
                    ShareUserInfoUtil.getInstance(act).setString(ShareUserInfoUtil.UID, jobj.optString("uid"));
                    JPushInterface.resumePush(act);
                    // The stored uid is parsed as the integer sequence and also passed as the
                    // alias string; for {"token":"t","uid":"42"} that is 42 and "42", while a uid
                    // that is not a whole number makes Integer.valueOf throw.
                    JPushInterface.setAlias(act, Integer.valueOf(ShareUserInfoUtil.getInstance(act).getString(ShareUserInfoUtil.UID, "-1")), ShareUserInfoUtil.getInstance(act).getString(ShareUserInfoUtil.UID, "-1"));
                    HomeFragment2.isaddgoods=true;
                    act.finish();
                }
            }
        });

        // 退出登陆
        this.registerHandler("logout", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Finishes the host's activity, stops push and calls clearCache on the user store;
                // logouts below does the same except that it keeps the screen open.
                LogUtils.d("lsw", "退出成功");

                if (act != null) {
                    act.finish();
                    JPushInterface.stopPush(act);//停止推送推送
                    ShareUserInfoUtil.getInstance(act).clearCache();
                } else if (fragment != null) {
                    fragment.getActivity().finish();
                    JPushInterface.stopPush(fragment.getActivity());//停止推送
                    ShareUserInfoUtil.getInstance(fragment.getActivity()).clearCache();
                }
            }
        });
        // 退出登陆
        this.registerHandler("logouts", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.d("lsw", "退出成功");

                if (act != null) {
                    JPushInterface.stopPush(act);//停止推送推送
                    ShareUserInfoUtil.getInstance(act).clearCache();
                } else if (fragment != null) {
                    JPushInterface.stopPush(fragment.getActivity());//停止推送
                    ShareUserInfoUtil.getInstance(fragment.getActivity()).clearCache();
                }
            }
        });
        //消息提示
        this.registerHandler("alert", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.d("lsw", "alert: " + data);
                // getJson gives the same null-on-failure result as the inline try blocks, so a
                // malformed payload is ignored.
                JSONObject jobj = MyWebView.getJson(data);
                if (jobj != null && jobj.has("alert")) {
                    if (act != null) {
                        act.showToast(jobj.optString("alert"));
                    } else if (fragment != null) {
                        fragment.showToast(jobj.optString("alert"));
                    }
                }
            }
        });
        // 图片查看
        this.registerHandler("imageBrowse", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Each element of the img array becomes one PublicImage cover, and the list goes
                // to PhotoViewActivity together with key; for {"img":["a","b"],"key":1} two items
                // are built and 1 is passed.
                LogUtils.d("lsw", "imageBrowse: " + data);
                JSONObject jobj = MyWebView.getJson(data);
                if (jobj != null && jobj.has("img")) {
                    try {
                        JSONArray array = jobj.getJSONArray("img");
                        // A missing or non-integer key makes getInt throw JSONException, which is
                        // caught below, so no viewer opens.
                        int key = jobj.getInt("key");
                        List<IBanner> listimg = new ArrayList<IBanner>();
                        for (int i = 0; i < array.length(); i++) {
                            PublicImage publicImage = new PublicImage();
                            publicImage.cover = array.get(i).toString();
                            listimg.add(publicImage);
                        }
                        if (act != null) {
                            PhotoViewActivity.startActivity(act, key, listimg);
                        } else if (fragment != null) {
                            PhotoViewActivity.startActivity(fragment, key, listimg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 获取token
        this.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Replies with the stored token, read with "" as its default; with no host
                // attached the page gets no reply at all.
                LogUtils.d("lsw", "getToken: " + data);
                if (act != null) {
                    function.onCallBack(ShareUserInfoUtil.getInstance(act).getString(ShareUserInfoUtil.TOKEN, ""));
                } else if (fragment != null) {
                    function.onCallBack(ShareUserInfoUtil.getInstance(fragment.getActivity()).getString(ShareUserInfoUtil.TOKEN, ""));
                }
            }
        });
        // 跳转主页
        this.registerHandler("backHome", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Starts MainActivity and then finishes the current activity; a fragment host gets
                // no action.
                LogUtils.d("lsw", "backHome: " + data);
                if (act != null) {
                    Intent intent = new Intent(act, MainActivity.class);
                    act.startActivity(intent);
                    act.finish();
                }
            }
        });
        // 跳转登陆页面
        this.registerHandler("loginPage", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // This is the loginPage handler in effect; it passes false to the host's own
                // openLogin.
                LogUtils.d("lsw", "loginPage: " + data);
                if (act != null) {
                    act.openLogin(false);
                } else if (fragment != null) {
                    fragment.openLogin(false);
                }
            }
        });
        // 显示加载
        this.registerHandler("loading", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // The dialog is skipped while the activity is finishing, and the catch absorbs
                // failures such as a fragment whose getActivity returns null.
                LogUtils.d("lsw", "loading: " + data);
                try {
                    if (act != null) {
                        if (!act.isFinishing()) {
                            act.showProgressDialog();
                        }
                    } else if (fragment != null) {
                        if (!fragment.getActivity().isFinishing()) {
                            fragment.showProgressDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 分享
        this.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // TODO 分享
                LogUtils.d("lsw", "toShare: " + data);
            }
        });

        // 关闭加载
        this.registerHandler("loadingClose", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // The two checks are independent, so when both hosts are set both dialogs are
                // cancelled.
                LogUtils.i("lsw", "loadingClose: " + data);
                if (act != null) {
                    act.cancelProgressDialog();
                }
                if (fragment != null) {
                    fragment.cancelProgressDialog();
                }
            }
        });
        // 关闭页面
        this.registerHandler("closeWindow", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // finish closes only an activity host, so for a fragment host this call has no
                // effect.
                LogUtils.d("lsw", "closeWindow: " + data);
                finish();
            }
        });
        // 获取缓存
        this.registerHandler("getCahce", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Lets the page read any string from the user store by key, with "" as the
                // default; a payload without key gets no reply.
                LogUtils.d("lsw", "getCahce" + data);
                JSONObject jobj = MyWebView.getJson(data);
                if (jobj != null && jobj.has("key")) {
                    function.onCallBack(ShareUserInfoUtil.getInstance(act).getString(jobj.optString("key"), ""));
                }
            }
        });

        // 设置缓存
        this.registerHandler("setCahce", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Both key and value must be present; the pair goes into the store that getCahce
                // reads, so a later getCahce for that key replies with value.
                LogUtils.d("lsw", "setCahce : " + data);
                JSONObject jobj = MyWebView.getJson(data);
                if (jobj != null && jobj.has("key") && jobj.has("value")) {
                    ShareUserInfoUtil.getInstance(act).setString(jobj.optString("key"), jobj.optString("value"));
                }
            }
        });

        // 删除缓存
        this.registerHandler("removeCahce", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Removal writes an empty string under the key rather than deleting it, so a later
                // getCahce replies "", the same as for a key never set.
                LogUtils.d("lsw", "removeCahce : " + data);
                JSONObject jobj = MyWebView.getJson(data);
                if (jobj != null && jobj.has("key")) {
                    ShareUserInfoUtil.getInstance(act).setString(jobj.optString("key"), "");
                }
            }
        });
        // 设置title
        this.registerHandler("getTitle", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Writes title into the activity host's tvTitle; fragment hosts are ignored and no
                // reply is sent.
                LogUtils.d("lsw", "getTitle : " + data);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (act != null && jobj != null && jobj.has("title")) {
                    act.tvTitle.setText(jobj.optString("title"));
                }
            }
        });

        // 重新加载页面
        this.registerHandler("reloadWindow", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Loading the current URL again goes through onPageStarted and onPageFinished, so
                // isLoadError is reset and the listener hears the outcome of the reload.
                MyWebView.this.loadUrl(MyWebView.this.getUrl());
            }
        });
        // 开启下拉刷新
        this.registerHandler("openRefresh", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // openRefresh passes true and closeRefresh passes false to isColse; the listener
                // decides what each value switches.
                LogUtils.i("lsw", "openRefresh:" + data);
                if (loadingListenter != null) {
                    loadingListenter.isColse(true);
                }
            }
        });
        // 关闭下拉刷新
        this.registerHandler("closeRefresh", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.i("lsw", "closeRefresh:" + data);
                if (loadingListenter != null) {
                    loadingListenter.isColse(false);
                }
            }
        });
        // 键盘框 关闭键盘
        this.registerHandler("endEditing", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                // Hides the soft keyboard through whichever host is attached.
                LogUtils.i("lsw", "endEditing:" + data);
                if (act != null) {
                    HideSoftKeyboardUtil.hideSoftKeyboard(act);
                } else if (fragment != null) {
                    HideSoftKeyboardUtil.hideSoftKeyboard(fragment.getActivity());
                }
            }
        });
        // 结束下啦刷新
        this.registerHandler("endRefresh", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.i("lsw", "endRefresh:" + data);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 0失败 1成功
                if (jobj != null && jobj.has("status")) {
                    if (act != null) {
                        act.cancelProgressDialog();
                    }
                    if (fragment != null) {
                        fragment.cancelProgressDialog();
                    }
                    // Only the exact string "1" counts as success; "0" or any other value calls
                    // loadError with an empty path.
                    if (jobj.optString("status").equals("1")) {
                        if (loadingListenter != null) {
                            loadingListenter.loadSuccess();
                        }
                    } else {
                        if (loadingListenter != null) {
                            loadingListenter.loadError("");
                        }
                    }
                }

            }
        });

        // 加载更多
        this.registerHandler("loadRefresh", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                LogUtils.i("lsw", "loadRefresh" + data);
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jobj != null && jobj.has("have")) {
                    // optString turns a number into text, so {"have":1} and {"have":"1"} both call
                    // loadpage(true), while any other value calls loadpage(false).
                    if (jobj.optString("have").equals("1")) {
                        if (loadingListenter != null) {
                            loadingListenter.loadpage(true);
                        }
                    } else {
                        if (loadingListenter != null) {
                            loadingListenter.loadpage(false);
                        }
                    }
                }
            }
        });

    }

    /**
     * Returns null instead of throwing on malformed JSON, so every caller must null-check the
     * result before reading keys.
     */
    public static JSONObject getJson(String str) {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * 关闭所在的页面
     */
    public void finish() {
        // Only an activity host is closed; with a fragment host or no host, nothing happens.
        if (act != null) {
            act.finish();
        }
    }

    /**
     * Bridge handlers call loadSuccess, loadError, loadpage and isColse, while MyWebViewClient
     * calls loadError, loadSuccess and loadFinished after page loads.
     */
    public interface LoadingListenter {
        /**
         * 加载成功
         */
        void loadSuccess();

        /**
         * 加载失败
         */
        void loadError(String path);

        /**
         * 加载更多
         */
        void loadpage(boolean after);

        /**
         * 开/关 下拉刷新
         */
        void isColse(boolean isColse);

        /**
         * 页面加载完毕
         */
        void loadFinished();
        void clean();
    }

    /**
     * Null until setLoadingListenter is called; every use is null-checked, so events before then
     * are dropped.
     */
    private LoadingListenter loadingListenter;

    /**
     * Inner rather than static so it can write the outer isLoadError and read loadingListenter.
     */
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        //页面加载出错
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d("lsw", "onReceivedError : " + errorCode);
            // Marks the load as failed so the onPageFinished that follows skips the success calls;
            // the code is sent as text, so an errorCode of -2 arrives as "-2".
            isLoadError = true;
            if (loadingListenter != null) {
                loadingListenter.loadError(String.valueOf(errorCode));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //页面没有报错时才通知加载完成
            LogUtils.d("lsw", "onPageFinished : " + url);
            // After an error only loadError has been reported; on a load without errors
            // loadSuccess and then loadFinished fire, in that order.
            if (!isLoadError) {
                if (loadingListenter != null) {
                    loadingListenter.loadSuccess();
                    loadingListenter.loadFinished();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset at each page start so an earlier failure does not suppress the next load's
            // success.
            isLoadError = false;
        }
    }

    /**
     * 设置监听
     *
     * @param loadingListenter
     */
    public void setLoadingListenter(LoadingListenter loadingListenter) {
        this.loadingListenter = loadingListenter;
    }

    @Override
    public boolean canPullDown() {
        // True when pull-down is enabled and the view sits at the top, with scrollY exactly 0.
        return this.isCanPuldown&& this.getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // Compares the scroll offset with the scaled content height minus the view height, less 5
        // pixels of slack; content 1000 at scale 2 in an 800-pixel view gives 2000 - 800 - 5 =
        // 1195, so pull-up is allowed from scrollY 1195.
        return this.isCanPullup&& this.getScrollY() >= (getContentHeight() * getScale() - getMeasuredHeight()-5);
    }

    /**
     * Both flags start false, so neither pull works until the host calls the setters;
     * dispatchTouchEvent also changes isCanPuldown.
     */
    private boolean isCanPullup = false;
    private boolean isCanPuldown = false;

    public boolean isCanPullup() {
        return isCanPullup;
    }

    public void setCanPullup(boolean isCanPullup) {
        this.isCanPullup = isCanPullup;
    }

    public void setCanPulldown(boolean isCanPuldown) {
        this.isCanPuldown = isCanPuldown;
    }
    /**
     * When false, dispatchTouchEvent skips the whole switch and leaves the parent's interception
     * and isCanPuldown unchanged.
     */
    private boolean istouch=false;
    public void setisontouch(boolean istouch){
        this.istouch=istouch;
    }


    /**
     * Down coordinates kept between events so each move can be measured from where the gesture
     * began.
     */
    float mDownX;
    float mDownY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (istouch) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //记录手指按下时的横纵坐标
                    mDownX = ev.getX();
                    // Down claims the gesture from the parent at once; a move can only claim it
                    // again, never release it, so a vertical drag stays claimed until up or
                    // cancel.
                    mDownY = ev.getY();
                    //请求父控件不要拦截本viewtouch事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                // Lifting the finger hands interception back to the parent and turns pull-down on
                // again.
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    setCanPulldown(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //求偏移量差
                    float dX = ev.getX() - mDownX;
                    // Offsets are measured from the down point; for example, dX 30 and dY 10
                    // counts as horizontal, while dX 10 and dY 30 changes nothing here.
                    float dY = ev.getY() - mDownY;
                    //判断横纵方向移动大小
                    if (Math.abs(dX) > Math.abs(dY)) {
                        //请求父控件不要拦截事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Turning pull-down off during a horizontal move keeps a sideways swipe in
                        // the page from starting a pull; it is turned back on at up or cancel.
                        setCanPulldown(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    //让父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    setCanPulldown(true);
                    break;

            }
        }
        // Every event is passed to the superclass whatever istouch is, so the page and the bridge
        // still receive the touch.
        return super.dispatchTouchEvent(ev);
    }
}
