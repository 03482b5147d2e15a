/*
 * Caches user profile fields in a SharePrefHelper store named SHARE_USERINFO, using the public
 * static strings as keys. Callers usually go through the lazily created shared instance and then
 * read or write strings, booleans and ints by key. clearCache overwrites a fixed list of string
 * keys with empty strings instead of removing them.
 */
package com.fenbelix.shareUser;

import android.content.Context;

public class ShareUserInfoUtil { // 缓存用户数据

	public static final String SP_VERSION = "VERSION";
	// string
	public static String UID = "uid";
	public static String NICKNAME = "nickname";
	public static String PHONE = "phone";
	public static String PASSWORD= "password";
	public static String CARD = "card";
	public static String CARD_URL = "card_url";
	public static String CARD_NUM = "card_num";
	public static String SEX = "sex";
	public static String HEADPHOTO = "headphoto";
	public static String EMAIL = "email";
	public static String TYPE = "type";
	public static String SIGN = "sign";
	public static String SOURCE = "source";
	public static String UPDATE = "update";
	public static String CREATE_TIME = "create_time";
	public static String LAST_TIME = "last_time";
	public static String LAST_IP = "last_ip";
	public static String STATUS = "status";
	public static String RED_BEANS = "red_beans";
	public static String TOKEN = "token";
	public static String IDCARD = "idcard";
	public static String ADDRESS = "address";
	public static String OPENID = "openid";
	public static String MONEY = "money";
	public static String SESAME = "sesame";
	public static String SESAME_SCORE = "sesame_score";
	public static String HXUSERNAME = "hxusername";
	public static String IS_OPEN = "is_open";
	public static String TRUENAME = "truename";
	public static String LOGIN = "login";
	public static String REG_IP = "reg_ip";

	/**
	 * BIRTHDAY maps to the stored key "age", so both names refer to one entry.
	 */
	public static String BIRTHDAY = "age";
	public static String USER_MONEY = "user_money";
	public static String RANK_NAME = "rank_name";

	static ShareUserInfoUtil instance = null;

	/**
	 * The instance is built on the first call with the context passed then. Later calls ignore
	 * their context and return that same object.
	 */
	public static ShareUserInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ShareUserInfoUtil(context);
		}
		return instance;
	}

	private SharePrefHelper shareHelper;

	/**
	 * The constructor is public, so objects made directly use the same store name but are not the
	 * cached instance.
	 */
	public ShareUserInfoUtil(Context context) {
		shareHelper = new SharePrefHelper(context, "SHARE_USERINFO");
	}

	public String getString(String key, String defVal) {
		return shareHelper.getSharePre(key, defVal);
	}

	public void setString(String key, String value) {
		shareHelper.setSharePre(key, value);
	}

	public boolean getBooble(String key, Boolean defVal) {
		return shareHelper.getSharePreBoolean(key, defVal);
	}

	public void setBooble(String key, Boolean value) {
		shareHelper.setSharePre(key, value);
	}

	public int getInt(String key, int defVal) {
		return shareHelper.getSharePreInt(key, defVal);
	}

	public void setInt(String key, int value) {
		shareHelper.setSharePre(key, value);
	}

	/**
	 * Only the listed keys are blanked. CARD_URL, CARD_NUM, RED_BEANS, IDCARD, ADDRESS, OPENID,
	 * MONEY, SESAME_SCORE, HXUSERNAME, RANK_NAME and SP_VERSION keep their stored values.
	 */
	public void clearCache() {
		setString(UID, "");
		setString(NICKNAME, "");
		setString(PHONE, "");
		setString(BIRTHDAY, "");
		setString(SEX, "");
		setString(PASSWORD, "");
		setString(CARD, "");
		setString(HEADPHOTO, "");
		setString(EMAIL, "");

		setString(LOGIN, "");
		setString(REG_IP, "");
		setString(TYPE, "");
		setString(SIGN, "");
		setString(SOURCE, "");
		setString(STATUS, "");
		setString(USER_MONEY, "");
		setString(UPDATE, "");
		setString(CREATE_TIME, "");
		setString(LAST_TIME, "");
		setString(LAST_IP, "");
		setString(TOKEN, "");
		setString(SESAME, "");
		setString(IS_OPEN, "");
		setString(TRUENAME, "");
	}
}
