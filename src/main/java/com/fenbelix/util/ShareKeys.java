/*
 * Holds WeChat app identifier constants plus two mutable static flags that share payment state
 * across the app.
 */
package com.fenbelix.util;

/**
 * @描述：分享参数类
 */
public class ShareKeys {
    public static final String WX_APPID = "YOUR_WX_APPID"; // 微信AppID
    public static final String WX_APPSECRET = "YOUR_WX_APPSECRET"; // 微信AppSecret
    public static boolean isWxPaySuccess = false;// 微信支付是否成功
    public static boolean isPayingWX = false;// 判断是否正在微信支付

    public static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";

}
