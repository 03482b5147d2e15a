/*
 * WeChat callback activity built on UMeng's WXCallbackActivity. It lets the base class handle
 * every request and response, and only logs when a response reports success.
 */
package com.torvero.bmmy.wxapi;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @description:  微信回调
 */

public class WXEntryActivity extends WXCallbackActivity {
    // IWXAPI 是第三方app和微信通信的openapi接口
    IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

    @Override
    public void onResp(BaseResp resp) {
        // The base class handles the response first. The switch below only adds logging, and
        // errCode 0 is the only case it acts on.
        super.onResp(resp);
        // 判断结果
        switch (resp.errCode) {
            case 0: // 成功
                Log.i("http=", "分享成功");
                break;
            default:    // 其他不可名状的情况
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
    }
}
