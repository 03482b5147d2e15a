/*
 * Shows a splash screen with a translucent status bar and fades the image from 30% to full opacity
 * over two seconds. When the fade ends, startAct chooses the next screen. It compares the
 * installed versionCode with SP_VERSION from ShareUserInfoUtil and opens GuiderActivity when the
 * stored value is lower; otherwise it calls the inherited openMain.
 */
package com.torvero.bmmy.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.fenbelix.util.DeviceUtil;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.R;
import com.torvero.bmmy.util.StatusBarCompat;

public class StartActivity extends BaseActivity {


    private ImageView imageView;

    private void loadAnimation(View view) {
        // Attached with setAnimation rather than started, so it plays when the view is next drawn;
        // onAnimationEnd is the only place startAct is called.
        AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
        aa.setDuration(2000);
        view.setAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startAct();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startAct() {
        PackageInfo mPackageInfo = DeviceUtil.getMPackageInfo(this);
        int currentCode = mPackageInfo.versionCode;
        //检查是否显示引导页
        int versionCode = ShareUserInfoUtil.getInstance(context).getInt(ShareUserInfoUtil.SP_VERSION, 0);
        if(versionCode < currentCode){
            startActivity(new Intent(this, GuiderActivity.class));
            // The splash is finished so that pressing back in the guide does not return to it.
            finish();
        } else{
            openMain();
        }
    }

    @Override
    protected int setContentLayoutView() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {

        SetTranslanteBar();
        imageView= (ImageView) findViewById(R.id.imageview);
        loadAnimation(imageView);
    }

    protected void SetTranslanteBar() {
        StatusBarCompat.translucentStatusBar(this);
    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void setActionBarDetail() {
        actionBarView.setVisibility(View.GONE);
    }


}
