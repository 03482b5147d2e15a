/*
 * Stores and reads string values, such as JSON text, by key. It delegates every call to a
 * SharePrefHelper bound to the store named SHARE_JSON.
 */
package com.fenbelix.shareUser;

import android.content.Context;

/**
 * 
 * 用于保存Json的工具类
 * 
 */
public class ShareJsonUtil {

	private SharePrefHelper shareHelper;

	public ShareJsonUtil(Context context) {
		shareHelper = new SharePrefHelper(context, "SHARE_JSON");
	}

	public String getJsonString(String key, String defVal) {
		return shareHelper.getSharePre(key, defVal);
	}

	public void setJsonString(String key, String content) {
		shareHelper.setSharePre(key, content);
	}

}
