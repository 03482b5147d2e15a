/*
 * Hosts a search page, an HTML file from the app's assets, in a MyWebView with a native input box
 * and pull-to-refresh around it, and talks to the page through a JavaScript bridge. The page can
 * push a keyword into et_seach through the searchContent handler. Native code calls the page's
 * getAllData, goodsSearch, downReloadHtml and upReloadHtml handlers and only logs their replies. A
 * TextWatcher on et_seach rejects emoji by restoring a snapshot of the text, and uses resetText to
 * skip its own re-entrant callbacks. The web view's loading callbacks end the refresh animation
 * and switch pulling down or up on or off.
 */
package com.torvero.bmmy.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.fenbelix.util.StringUtil;
import com.fenbelix.view.ImageViewTouch;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.R;
import com.torvero.bmmy.view.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements MyWebView.LoadingListenter, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {



    /**
     * Asset-relative file name read from the intent in initData and appended to the android_asset
     * URL prefix.
     */
    private String file;


/**
 * Intent extra key under which callers pass the asset file name; the constant is the key, not a
 * URL value.
 */
public static final String url="urlfile";
    /**
     * Copy of the field's text taken before each edit, used to undo an edit that inserted emoji.
     */
    private String inputAfterText;
    /**
     * Set just before the watcher restores text itself, so the nested callbacks from that setText
     * skip the filter; the nested onTextChanged clears it again.
     */
    private boolean resetText;
    /**
     * Selection end before the edit, used as the start of the inserted range that is checked for
     * emoji.
     */
    private int cursorPos;
    private EditText et_seach;
    private TextView tv_quxiao;
    private ImageViewTouch it_return;
    private MyWebView webview;


    private PullToRefreshLayout pullToRefreshLayout;


    @Override
    protected int setContentLayoutView() {
        return R.layout.activity_search;
    }


    @Override
    protected void initViews() {
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(this);// 设置刷新事件

        webview = (MyWebView) findViewById(R.id.webview);

        et_seach = (EditText) findViewById(R.id.et_seach);
        tv_quxiao= (TextView) findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(this);


        it_return = (ImageViewTouch) findViewById(R.id.it_return);
        it_return.setOnClickListener(this);

        webview.setLoadingListenter(this);
    }

    @Override
    protected void initData() {
        file=getIntent().getStringExtra(url);
        String uri ="file:///android_asset/"+ file;
        webview.initWebView(this);
        webview.loadUrl(uri);
        webview.setLoadingListenter(this);
        //处理js回传过来的数据
        webview.registerHandler("searchContent", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                Log.d("lsw","searchContent:"+data);
                // A payload that is not valid JSON is caught and leaves json null, so nothing is
                // applied.
                JSONObject json=null;
                try {
                    json=new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(json!=null) {
                    if(json.has("keyword")) {
                        // Setting the text notifies the emoji watcher added below, as setText does
                        // for every TextWatcher; the cursor is then moved after the last
                        // character.
                        et_seach.setText(json.optString("keyword"));
                        et_seach.setSelection(json.optString("keyword").length());
                    }
                }
            }

        });

        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // While resetText is true the snapshot is left alone, so the restore does not
                // overwrite the saved text.
                if (!resetText) {
                    cursorPos = et_seach.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!resetText) {
                    // Example: with text "ab" and the cursor at 2, pasting a two-char emoji gives
                    // count 2 and a new selection end of 4, so input becomes s.subSequence(2, 4),
                    // which is exactly the inserted emoji.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = null;
                        try {
                            // If the saved position lies past the new selection end, subSequence
                            // throws; the catch leaves input null and the edit is accepted
                            // unchecked.
                            input = s.subSequence(cursorPos,
                                    et_seach.getSelectionEnd());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (input != null && !StringUtil.isNullOrEmpty(input.toString())) {
                            if (StringUtil.containsEmoji(input.toString())) {
                                // Must be set before setText below, because setText re-enters this
                                // watcher synchronously.
                                resetText = true;
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                showToast("不支持输入Emoji表情符号");
                                et_seach.setText(inputAfterText);
                                CharSequence text = et_seach.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    // Puts the cursor at the end of the restored text; after
                                    // restoring "ab" the cursor sits at 2.
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                } else {
                    // Reached from the nested callback of the restoring setText; clearing the flag
                    // here re-arms the filter for the next user edit.
                    resetText = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and asks the page for its data; the reply is only logged.
        webview.callHandler("getAllData", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw","js回传数据" + data);

            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.it_return:
                finish();
                break;
            case R.id.tv_quxiao:
                // The trimmed text is used both for the empty check and as the goodsSearch
                // argument, so surrounding spaces never reach the page.
                if (StringUtil.isNullOrEmpty(et_seach.getText().toString().trim())) {
                    showToast("请输入搜索内容");
                } else {
                    webview.callHandler("goodsSearch",et_seach.getText().toString().trim(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("lsw","js回传数据" + data);

                        }

                    });
                }
                break;
        }
    }
    @Override
    protected void setActionBarDetail() {

        // Hides the inherited action bar view, so the page supplies its own header.
        actionBarView.setVisibility(View.GONE);
    }


    @Override
    public void isColse(boolean is) {
        // MyWebView reports through this callback whether pulling down should be allowed.
        if(is){
            webview.setCanPulldown(true);

        }else{
            webview.setCanPulldown(false);
        }

    }

    @Override
    public void loadpage(boolean is) {

        // Every finished page load ends a running refresh with 0 before the flag enables or blocks
        // pull-up.
        if(pullToRefreshLayout!=null) {
            pullToRefreshLayout.refreshFinish(0);
        }
        Log.i("lsw","is===" + is);

        if(is){
            webview.setCanPullup(true);
        }else{
            webview.setCanPullup(false);
        }
    }

    @Override
    public void loadError(String s) {
        // Ends the refresh with 1, unlike the 0 passed from loadSuccess and loadpage.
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

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // The pull-down gesture is handed to the page; in this class refreshFinish is called only
        // from the loading callbacks, so the spinner stops when the reload reports back.
        webview.callHandler("downReloadHtml", "下拉刷新", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw","js回传数据" + data);

            }

        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {


        // Pull-up is forwarded to upReloadHtml in the same way, and the reply is only logged.
        webview.callHandler("upReloadHtml", "上拉加载", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.i("lsw","js回传数据" + data);

            }

        });

    }
}
