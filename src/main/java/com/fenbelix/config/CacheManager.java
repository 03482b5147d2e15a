/*
 * Builds the two Universal Image Loader option sets, one for remote images and one for local ones.
 * Both apply EXIF orientation and decode to RGB_565, and they differ only in whether decoded
 * images are also cached on disk.
 */
package com.fenbelix.config;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 的显示配置
 */
public class CacheManager {

    /**
     * 网络图片：内存和磁盘都缓存
     */
    public static DisplayImageOptions getDefaultDisplay() {
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // rather than 4 MB, at the cost of transparency.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 本地待上传图片（文件或 drawable://）：只做内存缓存
     */
    public static DisplayImageOptions getLocalDisplayerOptions4Upload() {
        // Disk caching is off because the source is already a file on the device.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
