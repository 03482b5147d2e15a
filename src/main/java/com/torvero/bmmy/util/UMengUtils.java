/*
 * Static helpers around the UMeng social SDK for sharing a link card and for fetching a user's
 * profile from a third-party platform. Each share method wraps path in a UMWeb, sets the title,
 * description and thumbnail, and starts a ShareAction for one SHARE_MEDIA platform with the
 * caller's listener. The share methods differ only in that platform. Each login method gets the
 * UMShareAPI for the context and asks it for platform info, with the result going to the
 * UMAuthListener.
 */
package com.torvero.bmmy.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMengUtils {
    UMShareAPI mShareAPI;

    public UMengUtils(Context context) {
    }

    /**
     * 新浪微博分享
     *
     * @param activity       activity上下文  必填
     * @param content        分享文字内容   选填
     * @param path           分享的链接
     * @param title          分享的标题     选填
     * @param umImage        分享的图片     选填
     * @param umShareListener 回调        必填
     */
    public static void SinaShareContent(Activity activity, String content, String path, String title, UMImage umImage, UMShareListener umShareListener) {
        // The link is the card's base, and title, content and umImage go to the SDK as passed, so
        // null values reach it unfiltered.
        UMWeb web = new UMWeb(path);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(umImage);
        // share() starts from the given activity, and the outcome arrives on umShareListener
        // rather than being returned.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(web)
                .setCallback(umShareListener).share();
    }

    /**
     * QQ分享
     *
     * @param activity       activity上下文  必填
     * @param content        分享文字内容   选填
     * @param path           分享的链接
     * @param title          分享的标题     选填
     * @param umImage        分享的图片     选填
     * @param umShareListener 回调        必填
     */
    public static void QQShareContent(Activity activity, String content, String path, String title, UMImage umImage, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(path);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(umImage);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                .setCallback(umShareListener).share();

    }

    /**
     * Targets SHARE_MEDIA.WEIXIN_CIRCLE, and otherwise builds the same card as the other share
     * methods.
     */
    public static void WEIXINShareContent(Activity activity, String content, String path, String title, UMImage umImage, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(path);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(umImage);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(umShareListener).share();
    }

    /**
     * Targets SHARE_MEDIA.WEIXIN, and otherwise builds the same card as the other share methods.
     */
    public static void WEIXIN_FAVORITEShareContent(Activity activity, String content, String path, String title, UMImage umImage, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(path);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(umImage);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                .setCallback(umShareListener).share();
    }

    /**
     * QQZoneShareContent
     *
     * @param activity       activity上下文  必填
     * @param content        分享文字内容   选填
     * @param path           分享的链接
     * @param title          分享的标题     选填
     * @param umImage        分享的图片     选填
     * @param umShareListener 回调        必填
     */
    public static void QQZoneShareContent(Activity activity, String content, String path, String title, UMImage umImage, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(path);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(umImage);
        // Same card as the others, sent to SHARE_MEDIA.QZONE.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                .setCallback(umShareListener).share();
    }

    //新浪登陆
    public static void loginSina(Context context, UMAuthListener umAuthListener) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException before any request starts.
        umShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.SINA, umAuthListener);
    }

    //Q Q登陆
    public static void loginQQ(Context context, UMAuthListener umAuthListener) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // Same Activity cast rule as loginSina; only the platform differs.
        umShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.QQ, umAuthListener);

    }

    //微信登陆
    public static void loginWEIXIN(Context context, UMAuthListener umAuthListener) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // Same Activity cast rule as loginSina, here for SHARE_MEDIA.WEIXIN.
        umShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, umAuthListener);
    }


    public static void logOutOther(Context mContext, final SHARE_MEDIA logout_type) {
    }


}
