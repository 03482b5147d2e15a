/*
 * Shows a local HTML page from the app's assets in a pull-to-refresh WebView and relays the pull
 * gestures to the page's JavaScript. initViews wires the refresh layout and the WebView's loading
 * callbacks to this activity. initData reads the asset path from the intent, loads it and mirrors
 * the page title into the top bar. Pull-down and pull-up call the JavaScript handlers
 * downReloadHtml and upReloadHtml. The loading callbacks close the refresh indicator and switch
 * which pull directions the WebView allows.
 */
package com.torvero.bmmy.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenbelix.pullableview.PullToRefreshLayout;
import com.fenbelix.util.StringUtil;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.R;
import com.torvero.bmmy.view.MyWebView;

public class AddressActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,MyWebView.LoadingListenter{

	
	public static final String url="urlfile";
	
	private MyWebView webview;
	private PullToRefreshLayout pullToRefreshLayout;
	private String file;

	@Override
	protected int setContentLayoutView() {
		return R.layout.activity_web;
	}

	@Override
	protected void initViews() {
		webview=(MyWebView) findViewById(R.id.webview);
		pullToRefreshLayout=(PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
		pullToRefreshLayout.setOnRefreshListener(this);
		webview.setLoadingListenter(this);
	}

	@Override
	protected void initData() {
		file=getIntent().getStringExtra(url);
		// Any path containing good_detail.html is shown without the top bar.
		if(file.indexOf("good_detail.html")!=-1){
			actionBarView.setVisibility(View.GONE);
		}
		String fileUrl="file:///android_asset/"+file;
		webview.initWebView(this);
		webview.loadUrl(fileUrl);
		webview.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onReceivedTitle(WebView view, String title) {
        		Log.i("lsw", "title="+title);
        		if(!StringUtil.isNullOrEmpty(title)){
        			tvTitle.setText(title);
        		}
        	};
		});
	}

	@Override
	protected void setActionBarDetail() {

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// WebView.onPause and onResume exist only from API 11, so older devices skip these calls.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webview.onPause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webview.onResume();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		webview.callHandler("downReloadHtml", "下拉刷新", new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Log.i("lsw", "js回传数据"+data);
			}
		});
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		webview.callHandler("upReloadHtml", "上拉加载", new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Log.i("lsw", "js回传数据"+data);
			}
		});
	}
	@Override
	public void isColse(boolean is) {
		if(is){
			webview.setCanPulldown(true);
		}else{
			webview.setCanPulldown(false);
		}
	}
	
	@Override
	public void loadpage(boolean is) {
		if(pullToRefreshLayout!=null){
			// 0 is the code this class passes on success, as in loadSuccess, while loadError
			// passes 1.
			pullToRefreshLayout.refreshFinish(0);
		}
		Log.i("lsw", "is==="+is);
		// Pull-up loading is enabled or disabled according to the flag the WebView reports with
		// each page load.
		if(is){
			webview.setCanPullup(true);
		}else{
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

	@Override
	public void loadSuccess() {
		pullToRefreshLayout.refreshFinish(0);
	}
	@Override
	public void loadFinished() {
		
	}

}
