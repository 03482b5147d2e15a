/*
 * Sends a caller-built PayReq to WeChat and reports the outcome to a WXPayResult listener. pay
 * checks WeChat's API level and rejects a null request. It then calls payStart, sends the request
 * and registers a one-shot receiver for "action_wx_pay_result". That receiver clears isPayingWX,
 * stores and forwards the success extra, then unregisters itself. Unlike WxPayUtil, it shows no
 * dialog and does not reset isWxPaySuccess before paying.
 */
package com.torvero.bmmy.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbelix.util.ShareKeys;

public class WxPayUtilWithReq {

    private IWXAPI api;
    private Context context;

    private WXPayResult payResult;

    public WxPayUtilWithReq(Context context, WXPayResult payResult) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        this.payResult = payResult;
    }

    /**
     * 调用微信支付接口
     *
     * @param payReq 支付参数
     */
    public void pay(PayReq payReq) {

        // 支持微信支付的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(context, "您的手机暂不支持微信支付，请先下载最新版微信", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null request is toasted and returns before payStart, so the listener hears nothing.
        if(payReq == null){
            Toast.makeText(context, "微信参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payResult != null) {
            payResult.payStart();
            ShareKeys.isPayingWX = true;
        }
        api.sendReq(payReq);
        // Because the receiver unregisters after one broadcast, every pay call registers it again.
        registerResultReceiver();
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter("action_wx_pay_result");
        // From Android 13 the receiver is registered as not exported. Earlier versions require the
        // sender to hold the package-scoped PAY_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.PAY_RESULT", null);
        }
    }


    public interface WXPayResult {
        void paySuccess(boolean success);

        void payStart();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ShareKeys.isPayingWX = false;
                // A missing extra counts as failure, and the empty catch lets the unregister below
                // still run.
                boolean success = intent.getBooleanExtra("success", false);
                ShareKeys.isWxPaySuccess = success;
                if (payResult != null) {
                    payResult.paySuccess(success);
                }
            } catch (Exception e) {
            }
            context.unregisterReceiver(this);
        }
    };
}
