/*
 * Shows a bottom share sheet as its own activity, with a window that fills the width and wraps its
 * height. Callers start it through either static helper, which packs title, content, url and image
 * as extras that onCreate reads back. Each share target first checks that the matching client is
 * installed, where it has such a check. It then requires a stored login token and opens
 * LoginActivity if there is none. Otherwise it hands content, url, title and the app logo to a
 * UMengUtils share method together with umShareListener, which drives the progress dialog and the
 * toasts.
 */
package com.torvero.bmmy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenbelix.dialog.DialogProgress;
import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.fenbelix.util.DeviceUtil;
import com.fenbelix.util.LogUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.torvero.bmmy.R;
import com.torvero.bmmy.util.UMengUtils;

public class SharePopActivity  extends Activity implements View.OnClickListener {

    private String title;

    private String content = "  ";

    private String url;

    private String iamge;

    private String sharecontent = "";

    private String sharetitle = "";

    private String surl = "";

    protected DialogProgress progress;

    /**
     * Both helpers put the same four extras, and their keys must match the ones read in onCreate.
     */
    public static void startActivity(Activity activity, String title,String content,String url,String image){
        Intent intent=new Intent(activity,SharePopActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.putExtra("url",url);
        intent.putExtra("image",image);
        activity.startActivity(intent);
    }
    /**
     * The fragment must be attached, because its host activity supplies the Intent's context.
     */
    public static void startActivity(Fragment fragment, String title,String content,String url,String image){
        Intent intent=new Intent(fragment.getActivity(),SharePopActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.putExtra("url",url);
        intent.putExtra("image",image);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_share_pop);
        // The popup spans the screen width but is only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);


        title=getIntent().getStringExtra("title");
        // Replaces the two-space default; an absent extra gives null.
        content=getIntent().getStringExtra("content");
        url=getIntent().getStringExtra("url");
        iamge=getIntent().getStringExtra("image");

        LogUtils.i("SharePop","title="+title+",content="+content+",url="+url+",iamge="+iamge);

        // Tapping the area around the sheet closes it with no enter animation and the bottom_end
        // exit animation, the same exit used by the cancel button and the back key.
        final View relativeLayout=findViewById(R.id.share_parent_relative);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharePopActivity.this.finish();
                SharePopActivity.this.overridePendingTransition(0, R.anim.bottom_end);
            }
        });

        findViewById(R.id.iv_weixin).setOnClickListener(this);
        findViewById(R.id.iv_pengyouquan).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_kongjian).setOnClickListener(this);
        findViewById(R.id.iv_weibo).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
        // Created once here; shown when a share starts and dismissed in onPause.
        progress = new DialogProgress(SharePopActivity.this);
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_weixin:// 微信
                // A missing client stops here with a toast, and no login check runs.
                if (!DeviceUtil.isWeixinAvilible(SharePopActivity.this)) {
                    Toast.makeText(SharePopActivity.this, "您还没有安装微信客户端", Toast.LENGTH_SHORT).show();

                } else {
                    // The token is read with an empty default, so a missing token and an empty one
                    // both count as not logged in; LoginActivity opens on top of this popup
                    // without finishing it.
                    if (TextUtils.isEmpty(ShareUserInfoUtil.getInstance(SharePopActivity.this).getString(
                            ShareUserInfoUtil.TOKEN, "")))//是否登录
                    {
                        Intent intent = new Intent(SharePopActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // iv_weixin calls the WEIXIN_FAVORITE variant while iv_pengyouquan below
                        // calls WEIXINShareContent; all five targets pass R.mipmap.logo as the
                        // image.
                        UMengUtils.WEIXIN_FAVORITEShareContent(SharePopActivity.this, content, url, title, new UMImage(SharePopActivity.this,R.mipmap.logo), umShareListener);
                    }
                }
                break;
            case R.id.iv_pengyouquan://朋友圈
                if (!DeviceUtil.isWeixinAvilible(SharePopActivity.this)) {
                    Toast.makeText(SharePopActivity.this, "您还没有安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(ShareUserInfoUtil.getInstance(SharePopActivity.this).getString(
                            ShareUserInfoUtil.TOKEN, "")))//是否登录
                    {
                        Intent intent = new Intent(SharePopActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        UMengUtils.WEIXINShareContent(SharePopActivity.this, content, url, title, new UMImage(SharePopActivity.this,R.mipmap.logo), umShareListener);
                    }
                }
                break;
            case R.id.iv_qq://QQ
                // The same QQ client check guards both iv_qq and iv_kongjian.
                if (!DeviceUtil.isQQClientAvailable(SharePopActivity.this)) {
                    Toast.makeText(SharePopActivity.this, "您还没有安装QQ客户端", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(ShareUserInfoUtil.getInstance(SharePopActivity.this).getString(
                            ShareUserInfoUtil.TOKEN, "")))//是否登录
                    {
                        Intent intent = new Intent(SharePopActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        UMengUtils.QQShareContent(SharePopActivity.this, content, url, title, new UMImage(SharePopActivity.this,R.mipmap.logo), umShareListener);
                    }
                }
                break;
            case R.id.iv_kongjian://QQ空间
                if (!DeviceUtil.isQQClientAvailable(SharePopActivity.this)) {
                    Toast.makeText(SharePopActivity.this, "您还没有安装QQ客户端", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(ShareUserInfoUtil.getInstance(SharePopActivity.this).getString(
                            ShareUserInfoUtil.TOKEN, "")))//是否登录
                    {
                        Intent intent = new Intent(SharePopActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        UMengUtils.QQZoneShareContent(SharePopActivity.this, content, url, title, new UMImage(SharePopActivity.this,R.mipmap.logo), umShareListener);
                    }
                }
                break;
            case R.id.iv_weibo://微博
                // This target has no installed-client check and goes straight to the login test.
                if (TextUtils.isEmpty(ShareUserInfoUtil.getInstance(SharePopActivity.this).getString(
                        ShareUserInfoUtil.TOKEN, "")))//是否登录
                {
                    Intent intent = new Intent(SharePopActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    UMengUtils.SinaShareContent(SharePopActivity.this, content, url, title, new UMImage(SharePopActivity.this,R.mipmap.logo), umShareListener);
                }
                break;
            case R.id.share_cancel:// 取消
                SharePopActivity.this.finish();
                SharePopActivity.this.overridePendingTransition(0, R.anim.bottom_end);
                break;
            default:break;
        }
    }

    /**
     * One listener serves every share call; the SDK gets results through onActivityResult below.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("lsw:","分享："+platform.toString());
            // The dialog stays up until onPause dismisses it.
            if(progress != null) {
                progress.show();
            }
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("lsw:","分享成功："+platform.toString());
            Toast.makeText(SharePopActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
            // Only success closes the popup; error and cancel show a toast and leave it open.
            SharePopActivity.this.finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("lsw:","分享失败："+platform.toString());
            Log.d("lsw:","分享失败："+t.getMessage());
            Toast.makeText(SharePopActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("lsw:","分享取消："+platform.toString());
            Toast.makeText(SharePopActivity.this, " 您已取消分享", Toast.LENGTH_SHORT).show();
        }
    };





    /**
     * 隐藏键盘
     *
     */
    public void hideSoftInput(View view) {
        // Uses the view's application window token, so the caller only needs some view attached to
        // this window; the hide is skipped when the input method is not active.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    view.getApplicationWindowToken(), 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("fenxiang", "onResume");
        // Runs on every resume, for example when coming back from LoginActivity or a client app;
        // iv_weixin serves only as a view in this window.
        hideSoftInput(findViewById(R.id.iv_weixin));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here removes the progress dialog once another screen covers this one.
        if( progress != null) { progress.dismiss(); }
        LogUtils.i("fenxiang", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("fenxiang", "onDestroy");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event takes the slide-out exit; repeated events from a held key skip
        // this branch.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            SharePopActivity.this.finish();
            SharePopActivity.this.overridePendingTransition(0, R.anim.bottom_end);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to UMShareAPI so the share SDK can handle results returning
        // from client apps and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
