/*
 * Receives the WeChat payment result. The SDK delivers its response in the intent that launches
 * this activity, and handleIntent turns it into a call to onResp. A payment response is
 * rebroadcast inside the app as a success flag, and then the activity closes. A response of any
 * other type leaves it open.
 */
package com.torvero.bmmy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @description: 微信支付回调，结果以 "action_wx_pay_result" 广播交给 WxPayUtil
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("http=", "微信支付结果：" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 成功，-1 错误，-2 用户取消
            Intent intent = new Intent("action_wx_pay_result");
            intent.putExtra("success", resp.errCode == 0);
            // Limiting the broadcast to this package keeps other apps from receiving it.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        }
    }
}
