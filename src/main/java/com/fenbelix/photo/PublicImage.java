/*
 * Picture item that implements both AddImage and IBanner. isAdd reports the public flag, and
 * getUrl and getPhotoDesc return cover and desc. Every click-related and bitmap getter returns 0
 * or null.
 */
package com.fenbelix.photo;

import android.graphics.Bitmap;

public class PublicImage implements AddImage,IBanner {
	public String cover; 
	/**
	 * Starts false, so a new item is unflagged until set.
	 */
	public boolean isAdd = false;
	public String desc;
	@Override
	public boolean isAdd() {
		return isAdd;
	}
	@Override
	public int getResource() {
		return 0;
	}
	@Override
	public String getUrl() {
		return cover;
	}
	@Override
	public String getPhotoDesc() {
		return desc;
	}
	@Override
	public int getClickType() {
		return 0;
	}
	@Override
	public String getClickID() {
		return null;
	}
	@Override
	public String getClickUrl() {
		return null;
	}
	@Override
	public Bitmap getImgBg() {
		return null;
	} 
	@Override
	public String toString() {
		return "PublicImage [cover=" + cover + ", isAdd=" + isAdd + ", desc=" + desc + "]";
	}
	
}
