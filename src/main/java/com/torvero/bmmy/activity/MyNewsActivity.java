/*
 * Switches between two message fragments with a pair of tab buttons, showing one and hiding the
 * other inside the same container. initData obtains both fragments and shows the first. Each click
 * then restyles the tabs, flips is_rl and calls showFragment, which adds a fragment on first use
 * and toggles visibility. is_rl is false while the first fragment is on screen and true while the
 * second is.
 */
package com.torvero.bmmy.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.R;
import com.torvero.bmmy.fragment.Fragment_My_news1;
import com.torvero.bmmy.fragment.Fragment_My_news2;

public class MyNewsActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_1,rl_2;
	private ImageView iv_1,iv_2;
	private boolean is_rl = false;
	
	
	
	private Fragment_My_news1 homeFragment1;
	private Fragment_My_news2 homeFragment2;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected int setContentLayoutView() {
		return R.layout.activity_my_news;
	}

	@Override
	protected void setActionBarDetail() {
		actionBarView.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// After a recreation the fragment manager has restored both tabs; reuse them.
		Fragment news1 = getSupportFragmentManager().findFragmentByTag("news1");
		Fragment news2 = getSupportFragmentManager().findFragmentByTag("news2");
		// Creating new instances here instead would lead showFragment to add a second copy next to
		// the restored fragment, since the new instance reports it is not added.
		homeFragment1 = news1 != null ? (Fragment_My_news1) news1 : new Fragment_My_news1();
		homeFragment2 = news2 != null ? (Fragment_My_news2) news2 : new Fragment_My_news2();
		showFragment(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_1:
			// A click on the tab that is already selected does nothing, so a transaction runs only
			// on a real switch.
			if(is_rl){
				// The selected tab gets the _b background and _p icon, and the other tab gets the
				// _w background and the plain icon.
				rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.gouwuxinde_b));
				iv_1.setImageResource(R.mipmap.e16_xf_p);
				rl_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhishi_w));
				iv_2.setImageResource(R.mipmap.e16_jf);
				is_rl = false;
				showFragment(0);
			}
			break;

		case R.id.rl_2:
			if(!is_rl){
				rl_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.gouwuxinde_w));
				iv_1.setImageResource(R.mipmap.e16_xf);
				rl_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhishi_b));
				iv_2.setImageResource(R.mipmap.e16_jf_p);
				is_rl = true;
				showFragment(1);
			}
			break;
		}
	}
	
	
	/**
	 * Position 0 shows the first fragment and 1 shows the second; any other value begins a
	 * transaction but commits nothing.
	 */
	public void showFragment(int position) {
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (position) {
		case 0:
			// A fragment is added only the first time it is shown; afterwards it stays added and
			// is only shown or hidden, which keeps its view and state between switches.
			if(!homeFragment1.isAdded()){
				fragmentTransaction.add(R.id.fragment1, homeFragment1, "news1");
			}
			fragmentTransaction.show(homeFragment1);
			fragmentTransaction.hide(homeFragment2);
			// Unlike commit, this does not throw when called after the activity state has been
			// saved, but the change may then be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
			break;
		case 1:
			if(!homeFragment2.isAdded()){
				fragmentTransaction.add(R.id.fragment1, homeFragment2, "news2");
			}
			fragmentTransaction.hide(homeFragment1);
			fragmentTransaction.show(homeFragment2);
			fragmentTransaction.commitAllowingStateLoss();
			break;
		}
	}
}
