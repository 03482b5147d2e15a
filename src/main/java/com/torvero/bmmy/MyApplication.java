/*
 * Runs once when the app process starts and sets up shared services before any activity uses them.
 * It initializes the Universal Image Loader singleton with bounded caches and the default display
 * options from getListOptions. It also turns on debug logging for LogUtils, JPush and Umeng,
 * starts JPush, sets Umeng sharing platform keys, and initializes Meiqia with a callback that only
 * logs the result.
 */
package com.torvero.bmmy;

import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.fenbelix.util.LogUtils;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// The returned directory is not kept or passed into the loader configuration below.
		StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "kezaishenziyuan/imgCache");
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheExtraOptions(480, 800)
				.memoryCacheSizePercentage(50)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(30 * 1024 * 1024) // 30Mib
				.diskCacheFileCount(50).denyCacheImageMultipleSizesInMemory()
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 5 * 1000,
								30 * 1000)).memoryCacheExtraOptions(480, 800)
				.defaultDisplayImageOptions(getListOptions()).writeDebugLogs()// 输出图片下载日志
				.build();
		// Must run before any ImageLoader display call, because the loader throws if it is used
		// uninitialized.
		ImageLoader.getInstance().init(config);

		LogUtils.logdebug = true;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);//极光推送


		UMShareAPI.get(this);//友盟分享
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		Config.DEBUG = true;
		Config.isNeedAuth = true;


		/**
		 * 美洽App Key
		 */
		MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
			@Override
			public void onSuccess(String clientId) {
				LogUtils.i("lsw","MQ init success clientId="+clientId);
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtils.i("lsw","MQ init failure code="+code+" message="+message);
			}
		});
	}

	/**
	 * Public and static, so it can be called without an instance; here it supplies the loader's
	 * default options. The loading, empty-URI and failure states all show muti_default_pic. Images
	 * skip the memory cache but go to disk, and they decode as RGB_565 (2 bytes per pixel). Each
	 * load waits 100 ms before starting and fades in over 100 ms.
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.muti_default_pic)
				.showImageForEmptyUri(R.mipmap.muti_default_pic)
				.showImageOnFail(R.mipmap.muti_default_pic).cacheInMemory(false)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.delayBeforeLoading(100).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}
}
