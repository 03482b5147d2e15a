/*
 * Serializable banner entry whose public fields are filled in directly and then read back through
 * the IBanner getters. The picture comes from img, and the click target comes from type, jump_id
 * and url.
 */
package com.fenbelix.photo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PubBanner implements IBanner, Serializable {

	private static final long serialVersionUID = 1L;
	
	public int imageID;
	public Bitmap imgBg;
	public String img;
	/** 点击跳转类型 **/
	public int type;
	public String jump_id;
	public String url;
	public String desc;
	public String id;
	
	/** 点击跳转类型常量 **/

	public static final int Type_Url_Hospital = 1;
	public static final int Type_Url_Project	= 2;
	public static final int Type_Url_Product = 3;
	public static final int Type_Url_Case = 4;

	@Override
	public String getUrl() {
		// Returns img, the picture address, not url; the click destination is served by
		// getClickUrl.
		return img;
	}

	@Override
	public int getResource() {
		return imageID;
	}

	@Override
	public Bitmap getImgBg() {
		return imgBg;
	}

	@Override
	public String getPhotoDesc() {
		return desc;
	}

	@Override
	public int getClickType() {
		return type;
	}

	@Override
	public String getClickID() {
		return jump_id;
	}

	@Override
	public String getClickUrl() {
		return url;
	}
}
