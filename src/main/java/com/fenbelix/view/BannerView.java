/*
 * Shows a list of IBanner items as full-size image pages in a ViewPager that moves forward by
 * itself every AUTO_SCROLL_TIME milliseconds and wraps from the last page back to the first. The
 * outer view owns the pager, a CirclePageIndicator bound to it, and a Handler that reposts a
 * single Runnable. Attaching, detaching and setData each cancel the pending Runnable before
 * posting it again. Data passes from setData into the inner adapter's own list, which builds one
 * ImageView per page and forwards taps to an OnBannerItemClick listener.
 */
package com.fenbelix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenbelix.R;
import com.fenbelix.photo.IBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class BannerView extends RelativeLayout {

	/** 自动轮播间隔（毫秒） */
	public static final int AUTO_SCROLL_TIME = 5000;

	/** 图片数据源 */
	private List<? extends IBanner> imageList;

	/** ViewPoager */
	private ViewPager pager;

	/** PageIndicator */
	public CirclePageIndicator indicator;

	/**
	 * Holds its own copy of the banner list, while imageList keeps the list exactly as the caller
	 * passed it.
	 */
	private SamplePagerAdapter pagerAdapter;

	/** 处理ViewPoager的无限循环 */
	private Handler handler;

	/**
	 * 自动循环切换ImageView的Runnable
	 */
	private Runnable runnable = new Runnable() {
		// Each tick moves one page forward, so with 3 items index 2 goes back to 0. It reposts
		// itself only when there are at least two pages, so with 0 or 1 items the cycle stops
		// until setData or a reattach posts it again.
		@Override
		public void run() {
			if (pager != null) {
				PagerAdapter adapter = pager.getAdapter();
				if (adapter != null) {
					int itemCount = adapter.getCount();
					int currentIndex = pager.getCurrentItem();
					if (itemCount > 1) {
						if (currentIndex == itemCount - 1) {
							pager.setCurrentItem(0);
						} else {
							pager.setCurrentItem(currentIndex + 1);
						}
						handler.postDelayed(runnable, AUTO_SCROLL_TIME);
					}
				}
			}
		}
	};

	public BannerView(Context context) {
		super(context);
		initViews(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root adds the layout's views directly to this
		// RelativeLayout, so the findViewById lookups below search this view's children.
		View view = inflater.inflate(R.layout.fragment_image_pager, this);
		pager = (ViewPager) view.findViewById(R.id.pager);
		pagerAdapter = new SamplePagerAdapter();
		pager.setAdapter(pagerAdapter);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		// The no-argument Handler binds to the looper of the thread running the constructor, and
		// the Runnable's page changes run on that thread.
		handler = new Handler();
		handler.postDelayed(runnable, AUTO_SCROLL_TIME);
		indicator.setViewPager(pager);
	}

	/**
	 * 设置指示器样式（</br>fillColor：填充颜色</br>pageColor：默认颜色； </br>isCenter：指示器是否居中；</br>
	 * isAlignLeft
	 * 
	 * @param fillColor
	 * @param pageColor
	 * @param isCenter
	 */
	public void setIndicatorColor(int fillColor, int pageColor,
			boolean isCenter, boolean isAlignLeft) {
		indicator.setFillColor(fillColor);
		indicator.setPageColor(pageColor);
		indicator.setCentered(isCenter,isAlignLeft);
		invalidate();
	}

	/**
	 * 此方法避免泄漏
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Cancelling first leaves only one queued copy, including the one initViews posted. Two
		// copies would each repost themselves and double the paging rate.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, AUTO_SCROLL_TIME);
	}

	public void setData(List<? extends IBanner> imagePaths) {
		// Cancelling the pending tick restarts the full interval for the new data, so the banner
		// does not page soon after the data arrives.
		handler.removeCallbacks(runnable);
		pagerAdapter.setData(imagePaths);
		// getData returns this caller-supplied list, not the adapter's copy, so later changes to
		// it do not appear until setData is called again.
		imageList = imagePaths;
		// The indicator shows only when there is more than one page, the same threshold at which
		// the Runnable keeps paging.
		if (imagePaths != null && imagePaths.size() > 1) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}
		handler.postDelayed(runnable, AUTO_SCROLL_TIME);
	}

	public List<? extends IBanner> getData() {
		return imageList;
	}

	/**
	 * 广告条目的点击事件处理接口定义， 可在Activity或Fragment中实现该接口内的方法处理相应广告的显示;
	 * 主要用于处理广告详情页（通常为详情页面）显示的逻辑， 也可以在方法内通过传入的参数判断用户点击的位置及所在页面对象进行相应处理；
	 * 
	 */
	public static interface OnBannerItemClick {
		/**
		 * 广告条目点击事件处理接口
		 * 
		 * @param data
		 *            对应的广告对象，可以从该对象中获取用户点击广告所在的栏目或者URL地址
		 * @param position
		 *            广告所有的位置（索引值从0开始）
		 */
		void onItemClick(IBanner data, int position);
	}

	public void setOnItemClickListener(OnBannerItemClick bannerItemClick) {
		pagerAdapter.setOnItemClickListener(bannerItemClick);
	}

	/**
	 * 设置图片显示配置
	 * 
	 * @param displayImageOptions
	 */
	public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
		// If no options are ever set, instantiateItem falls back to
		// DisplayImageOptions.createSimple() when it builds the first page.
		if (pagerAdapter != null) {
			pagerAdapter.options = displayImageOptions;
		}
	}

	/**
	 * 设置当前显示的界面所处索引（item的index,而不需要按照指定设置所有item的size可从0开始）, 设置后，ViewPager将切换到指定
	 * index的界面对应的item上显示
	 * 
	 * @param item
	 */
	public void setCurrentItem(int item) {
		// Only the indicator receives the new index; this method does not call the pager itself.
		if (indicator != null) {
			indicator.setCurrentItem(item);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		if (indicator!=null){
			indicator.setOnPageChangeListener(onPageChangeListener);
		}
	}

	class SamplePagerAdapter extends PagerAdapter {
		private DisplayImageOptions options;
		private List<IBanner> images = new ArrayList<IBanner>();
		private OnBannerItemClick bannerItemClick;

		public SamplePagerAdapter() {
		}

		public void setOnItemClickListener(OnBannerItemClick bannerItemClick) {
			this.bannerItemClick = bannerItemClick;
		}

		/**
		 * A null list leaves the adapter empty. notifyDataSetChanged, together with
		 * getItemPosition returning POSITION_NONE, makes the pager drop and rebuild every page
		 * from the new list.
		 */
		public void setData(List<? extends IBanner> images) {
			this.images.clear();
			if (images != null) {
				this.images.addAll(images);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			IBanner banner = images.get(position);
			ImageView photoView = new ImageView(container.getContext());
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bannerItemClick != null) {
						bannerItemClick
								.onItemClick(images.get(position), position);
					}
				}
			});
			if (options == null) {
				options = DisplayImageOptions.createSimple();
			}
			// Source priority is a positive resource id first, then a ready Bitmap, then a URL
			// that ImageLoader loads. An item with none of these leaves the ImageView blank.
			if (banner.getResource() > 0) {
				photoView.setImageResource(banner.getResource());
			} else {
				if (banner.getImgBg() != null) {
					photoView.setImageBitmap(banner.getImgBg());
				} else {
					if (banner.getUrl() != null) {
						ImageLoader.getInstance().displayImage(
								banner.getUrl(), photoView, options);
					}
				}
			}
			// The page fills the container, and the same view is returned as the page key, which
			// isViewFromObject compares by identity and destroyItem removes.
			container.addView(photoView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
