/*
 * First-run guide that pages through three full-screen images and then opens the main screen.
 * onCreate makes the status bar transparent on Lollipop and later, then sets the layout. initViews
 * binds the indicator buttons and the two exit links before initData attaches the pager adapter
 * and the page listener, because the listener uses those views. Either exit link starts
 * MainActivity and finishes this activity. initData also records the installed version code each
 * time the guide is created.
 */
package com.torvero.bmmy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.fenbelix.util.DeviceUtil;
import com.fenbelix.util.Helper;
import com.torvero.bmmy.MainActivity;
import com.torvero.bmmy.R;

@SuppressLint("InflateParams")
public class GuiderActivity extends Activity implements View.OnClickListener {
	ViewPager viewpager ;
	RadioButton radiobutton1 ;
	RadioButton radiobutton2 ;
	RadioButton radiobutton3 ;
	RadioButton radiobutton4 ;
	private TextView tv_jinru ;
	private TextView bt_tiaoguo ;
	private Context context;
	
	/**
	 * One pager page per entry; getCount returns this length, so the pager has three pages.
	 */
	private int[] images = {
			R.mipmap.yindaoye1,
			R.mipmap.yindaoye2,
			R.mipmap.yindaoye3
			} ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which runs further down in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window = getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
		            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		    View decorView = window.getDecorView();
		    // Lets the layout extend under the status bar while keeping stable insets. With the
		    // translucent flags cleared and system bar backgrounds drawn, the transparent colour
		    // set next lets the guide image show through the status bar.
		    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		    decorView.setSystemUiVisibility(option);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		context=this;
		Helper.statusBarLightMode(this);
		setContentView(R.layout.activity_guide);
		initViews();
		initData();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_jinru:
			Intent intent = new Intent(context,MainActivity.class);
			startActivity(intent);
			// Finishing removes the guide from the back stack, so pressing back in MainActivity
			// does not return here.
			finish();
			break;
		// Skipping leads to the same place as entering, and works from any page.
		case R.id.bt_tiaoguo:
			Intent intent1 = new Intent(context,MainActivity.class);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化界面
	 */
	protected void initViews() {
	     viewpager = (ViewPager) findViewById(R.id.viewpager) ;
	     radiobutton1 = (RadioButton) findViewById(R.id.radiobutton1) ;
	     radiobutton2 = (RadioButton) findViewById(R.id.radiobutton2) ;
	     radiobutton3 = (RadioButton) findViewById(R.id.radiobutton3) ;
	     radiobutton4 = (RadioButton) findViewById(R.id.radiobutton4) ;
	     
	     tv_jinru = (TextView) findViewById(R.id.tv_jinru) ;
	     bt_tiaoguo = (TextView) findViewById(R.id.bt_tiaoguo) ;
	     tv_jinru.setOnClickListener(this);
	     bt_tiaoguo.setOnClickListener(this);
	     
	}
	protected void initData() {
		viewpager.setAdapter(new GuideAdapter());
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// The cases are tied to the three images: positions 0 and 1 hide the enter link,
				// and position 2, the last page, shows it. Any other position changes nothing.
				switch (position) {
				case 0:
					radiobutton1.setChecked(true);
					tv_jinru.setVisibility(View.GONE);
					break;
				case 1:
					radiobutton2.setChecked(true);
					tv_jinru.setVisibility(View.GONE);
					break;
				case 2:
					radiobutton3.setChecked(true);
					tv_jinru.setVisibility(View.VISIBLE);
					break; 
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Stores the installed versionCode under SP_VERSION in the shared user info.
		PackageInfo mPackageInfo = DeviceUtil.getMPackageInfo(getApplicationContext());
		ShareUserInfoUtil.getInstance(context).setInt(ShareUserInfoUtil.SP_VERSION,
				mPackageInfo.versionCode);
	
	}
	class GuideAdapter extends PagerAdapter{
		/**
		 * 几个页面
		 */
		@Override
		public int getCount() {
			return images.length;
		}

		/**
		 * 判断instantiateItem(container, position)返回的是否是同一个View对象
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view == object;
		}

		/**
		 * 初始化每个具体的页面
		 * container:容器
		 * position:位置
		 */
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each call builds a fresh page; a page is not reused once destroyItem has removed it.
			RelativeLayout relativeLayout=new RelativeLayout(container.getContext());
			int res=images[position];
			
			ImageView photoView=new ImageView(container.getContext());
			photoView.setBackgroundColor(Color.WHITE);
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			photoView.setImageResource(res);
			// -1 is MATCH_PARENT for width and height, so the image fills the page, and FIT_XY
			// stretches it to that size without keeping its aspect ratio.
			relativeLayout.addView(photoView, -1, -1);
			container.addView(relativeLayout, -1, -1);
			return relativeLayout;
		}

		/**
		 * object:当前被显示的页面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the RelativeLayout that instantiateItem returned for this position.
			container.removeView((View) object);
		}
		
	}
}
