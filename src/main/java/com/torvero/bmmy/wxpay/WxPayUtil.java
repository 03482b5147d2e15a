/*
 * Starts WeChat app payments and reports their outcome to a WXPayResult listener. pay(orderids)
 * posts the order number with OkHttp, builds a PayReq from the returned JSON "data" object and
 * sends it to WeChat. The four-argument pay instead sends a ready PayReq, which getPayReq can
 * assemble. After each send, registerResultReceiver arms a one-shot receiver for the
 * "action_wx_pay_result" broadcast. That receiver forwards its success extra and updates the
 * ShareKeys flags.
 */
package com.torvero.bmmy.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenbelix.dialog.DialogProgress;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbelix.util.ShareKeys;
import com.torvero.bmmy.https.UrlConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class WxPayUtil {

    private IWXAPI api;
    private Context context;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so network callbacks
     * can post Toasts through it. It also means this class must be built on a thread that has a
     * Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String toastStr = b.getString("msg");
            Toast.makeText(context.getApplicationContext(), toastStr, Toast.LENGTH_LONG).show();
        }
    };
    private DialogProgress dialog;
    private WXPayResult payResult;

    /**
     * The API is created and registered with the app ID before any pay call. The dialog is shared
     * by pay(orderids) and the receiver.
     */
    public WxPayUtil(Context context, WXPayResult payResult) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        dialog = new DialogProgress(context);
        this.payResult = payResult;
    }

    /**
     * 调用微信支付接口
     * 流程 ：由后台服务向微信请求这次支付的头息ID（其后台自定义生成或者微信检索新生成 头息ID），
     * 一般后台这里放回的数据：package、appid、sign、partnerid、prepayid、noncestr、timestamp
     *
     * @param orderids 订单编号
     */
    public void pay(String orderids) {

        // 支持微信支付的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        // If WeChat reports an API level below PAY_SUPPORTED_SDK_INT, the method only toasts and
        // returns, so neither payStart nor paySuccess is called.
        if (!isPaySupported) {
            Toast.makeText(context, "您的手机暂不支持微信支付，请先下载最新版微信", Toast.LENGTH_SHORT).show();
            return;
        }


        StringBuilder sb = new StringBuilder();
        sb.append(UrlConfig.URL_ + "home/wei_pay/weixin_pay");
        final String url = sb.toString();
        Log.d("请求微信支付Url:", url);

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("order_no", orderids);

        RequestBody requestBody = formBuilder.build();
        // Cleared before the request so a success from an earlier payment is not read while this
        // one is pending; the receiver sets it again.
        ShareKeys.isWxPaySuccess = false;
        dialog.show();
        final OkHttpClient okhttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        final Call call = okhttpClient.newCall(request);
        // enqueue returns at once and calls back on an OkHttp worker thread, which is why messages
        // are routed through handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the error is reported as paySuccess(false), and no result
                // receiver is registered.
                Log.e("PAY_GET_TOKEN", "服务器请求错误:" + e.toString());
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("msg", "服务器请求错误");
                message.setData(bundle);
                handler.sendMessage(message);
                if (payResult != null) {
                    payResult.paySuccess(false);
                }
                dialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-JSON body, or a missing "data" object or field, makes these JSON calls
                // throw into the catch below.
                String result = response.body().string();
                try {
                    Log.d("请求微信支付服务器返回:", result);

                    JSONObject returnJson = new JSONObject(result);
                    JSONObject dataJson = returnJson.getJSONObject("data");
                    if (dataJson != null) {
                        // Every field, including package, is copied from the server's data, unlike
                        // getPayReq, which fixes packageValue.
                        PayReq req = new PayReq();
                        req.appId = dataJson.getString("appid");
                        req.partnerId = dataJson.getString("partnerid");
                        req.prepayId = dataJson.getString("prepayid");
                        req.nonceStr = dataJson.getString("noncestr");
                        req.timeStamp = dataJson.getString("timestamp");
                        req.packageValue = dataJson.getString("package");
                        req.sign = dataJson.getString("sign");

                        Log.i("http=", "微信：appId=" + req.appId + ",partnerId=" + req.partnerId + ",prepayId=" + req.prepayId
                                + ",noncestr=" + req.nonceStr + ",timeStamp=" + req.timeStamp
                                + ",sign=" + req.sign + ",packageValue=" + req.packageValue);
                        req.extData = "app data"; // optional
                        // Only with a listener are payStart and isPayingWX set; without one the
                        // flag keeps its old value.
                        if (payResult != null) {
                            payResult.payStart();
                            ShareKeys.isPayingWX = true;
                        }
                        api.sendReq(req);
                        registerResultReceiver();
                    }
                } catch (Exception e) {
                    // Parse or send errors toast the exception message via handler and report
                    // failure, and no receiver is registered on this path.
                    Log.e("TASK_GET_TOKEN", "异常：" + e.getMessage());
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", e.getMessage());
                    message.setData(bundle);
                    handler.sendMessage(message);
                    if (payResult != null) {
                        payResult.paySuccess(false);
                    }
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * 调用微信支付接口
     *
     * @param price 价格
     */
    public void pay(String price, String subject, String orderids, PayReq payReq) {

        // 支持微信支付的最低 SDK 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(context, "您的手机暂不支持微信支付，请先下载最新版微信", Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("http://203.0.113.10/")
                .append("api.php/Wechatpay/index?out_trade_no=")
                .append(orderids)
                .append("&price=").append(price);
        final String url = sb.toString();
        Log.d("请求微信支付Url:", url);

        // Sends payReq as given. This path shows no dialog and leaves isWxPaySuccess untouched.
        try {
            if (payResult != null) {
                payResult.payStart();
                ShareKeys.isPayingWX = true;
            }
            api.sendReq(payReq);
            registerResultReceiver();
        } catch (Exception e) {
            Log.e("TASK_GET_TOKEN", "异常：" + e.getMessage());
            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            if (payResult != null) {
                payResult.paySuccess(false);
            }
        }
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter("action_wx_pay_result");
        // From Android 13 the receiver is registered as not exported. Older versions instead
        // require the sender to hold the package-scoped PAY_RESULT permission.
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

    /**
     * Builds a PayReq for the four-argument pay with a fixed packageValue. Note that noncestr
     * comes before partnerid in the argument order.
     */
    public static PayReq getPayReq(String appid, String noncestr, String partnerid, String prepayid, String timestamp, String sign) {
        PayReq r = new PayReq();
        r.appId = appid;
        r.partnerId = partnerid;
        r.prepayId = prepayid;
        r.nonceStr = noncestr;
        r.timeStamp = timestamp;
        r.packageValue = "Sign=WXPay";
        r.sign = sign;
        r.extData = "app data"; // optional
        return r;
    }

    /**
     * Handles the first matching broadcast, then unregisters itself, so each payment needs a fresh
     * registerResultReceiver call.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ShareKeys.isPayingWX = false;
                if (dialog.isShowing())
                    dialog.dismiss();
                // A missing "success" extra counts as failure.
                boolean success = intent.getBooleanExtra("success", false);
                ShareKeys.isWxPaySuccess = success;
                if (payResult != null) {
                    payResult.paySuccess(success);
                }
            } catch (Exception e) {
            }
            // Runs even when the listener throws, because the empty catch ends the try first.
            context.unregisterReceiver(this);
        }
    };
}
