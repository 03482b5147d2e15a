/*
 * Runs a payment in two steps. payorder posts the order number to the signing endpoint. On a
 * success state, the returned signed string goes to pay, which hands it to the Alipay SDK on a
 * worker thread. A server refusal or network failure from the first step, or a success, cancel or
 * other status from the second, each reach the PaySuccessListener given to the constructor. The
 * SDK result is posted back to the main thread.
 */
package com.torvero.bmmy.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.fenbelix.Base.Refresh;
import com.fenbelix.http.HttpUtil;
import com.fenbelix.http.Task;
import com.fenbelix.http.UrlConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：先向服务器取签名后的订单串，再调起支付宝，结果在主线程交给 PaySuccessListener。
 */
public class AlipayUtil {

    private Activity activity;
    private PaySuccessListener listener;

    public AlipayUtil(Activity activity, PaySuccessListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param orderNo 订单编号
     */
    public void payorder(String orderNo) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_no", orderNo);
        // The callback reads params as state, signed order string and message, in that order; any
        // state other than 1 passes the server message to payError.
        HttpUtil httpUtil = new HttpUtil(activity, new Refresh() {
            @Override
            public void onRefresh(int taskID, Object... params) {
                if (taskID == Task.ALIPAY_SIGN) {
                    int state = (Integer) params[0];                        //返回的状态
                    String data = (String) params[1];
                    String msg = (String) params[2];
                    if (state == 1) {
                        pay(data);
                    } else {
                        listener.payError(msg);
                    }
                } else if (taskID == -1) {//网络错误
                    listener.payError("请检查网络链接");
                }
            }
        }, Task.ALIPAY_SIGN, true);
        httpUtil.HttpPost(UrlConfig.ALIPAY_SIGN, map);
    }

    /**
     * payV2 blocks until the Alipay screen returns, so it runs on its own thread.
     */
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The second argument asks the SDK to show its own loading indicator; the call
                // does not return until the payment screen has finished.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                Log.i("lsw", "支付宝支付结果" + result);
                // Posted back so the listener runs on the main thread rather than on this worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = result.get("resultStatus");
                        if ("9000".equals(resultStatus)) {// 支付成功
                            listener.paySuccess();
                        } else if ("6001".equals(resultStatus)) {// 用户取消
                            listener.payGiveUp();
                        } else {
                            // Any other status passes the whole result map, not a string, to
                            // payError.
                            listener.payError(result);
                        }
                    }
                });
            }
        }).start();
    }
}
