/*
 * Base fragment that inflates a layout chosen by the subclass, binds the shared top-bar views from
 * it, then runs the subclass hooks. Subclasses call setViewLayoutId before the view is created.
 * onCreateView then looks up the bar widgets, stores the host activity and sets refresh to this.
 * Only after that does it call initData, initView and initListener in that order, so those hooks
 * can already use fActivity and the bar views. The empty methods are defaults that subclasses
 * override as needed.
 */
package com.torvero.bmmy.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.Base.Refresh;
import com.torvero.bmmy.R;

public class BaseTitleFragment extends Fragment implements Refresh{
	protected FragmentActivity fActivity;
	protected String TAG;
	/**
	 * Layout resource inflated in onCreateView; it has to be set through setViewLayoutId before
	 * the fragment's view is created.
	 */
	private int viewLayoutId;
	protected Refresh refresh;
	protected Toast mToast;
	
	//---------------------------------------------------------------
	//顶部控制部分
	protected TextView tvTitle;
	protected View actionBarView;
	protected ImageView btnLeft,btnRight,btnRight2;
	protected Button btnLeftText,btnRightText;
	protected EditText searchInput;

	public BaseTitleFragment() {
		super();
		// Simple name of the runtime subclass, so each subclass gets its own log tag without
		// setting one.
		TAG=this.getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View baseV = inflater.inflate(viewLayoutId, container, false);
		//顶部控制部分
		setActionBarLayout(baseV);
		
		//base基类变量
		fActivity = getActivity();
		refresh=this;
		initData();
        initView();
        initListener();
		return baseV;
	}
	
	/**
	 * 初始化顶部信息
	 */
	private void setActionBarLayout(View baseV) {
		// findViewById returns null when the subclass layout lacks an id, so any of these bar
		// fields may be null for a layout without a top bar.
		tvTitle=(TextView) baseV.findViewById(R.id.action_bar_title);
		actionBarView = baseV.findViewById(R.id.action_bar);
		btnLeft = (ImageView) baseV.findViewById(R.id.action_bar_left_btn);
		btnLeftText = (Button) baseV.findViewById(R.id.action_bar_left_btn_text);
		btnRight = (ImageView) baseV.findViewById(R.id.right_btn);
		btnRight2 = (ImageView) baseV.findViewById(R.id.right_btn2);
		btnRightText = (Button) baseV.findViewById(R.id.action_bar_right_btn_text);
	}
	
	
	protected void setViewLayoutId(int viewLayoutId){
		this.viewLayoutId=viewLayoutId;
	}
	
	protected void initData() {

	}
	
	protected void initView() {

	}
	
	protected void initListener(){
		
	}
	
	public void onUClick(View v){
		
	}
	
	protected void onUItemClick(AdapterView<?> parent, View view,int position, long id) {
		
	}
	
	protected void showToast(String msg) {
		// The previous Toast is passed in and the returned one is stored, so each call hands
		// BaseHelper the toast from the call before.
		mToast = BaseHelper.showToast(fActivity, mToast, msg);
	}
	
	
	@Override
	public void onRefresh(int taskId, Object... params) {
		
	}
	
}
