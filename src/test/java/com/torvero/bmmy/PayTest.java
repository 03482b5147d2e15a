/*
 * Drives the payment paths of the pay page and of WXPayEntryActivity through the helpers PayTest
 * inherits from AppFlow. The first and third tests start ApiServer and log in. They then send
 * wechat or Alipay messages to a WebActivity opened on pay.html, and read the outcome from toasts,
 * Alipay log lines and whether a next screen starts. The second test calls paySuccess directly.
 * The last test feeds PayResp codes to WXPayEntryActivity and checks the broadcast it sends.
 * Alipay failures are counted in ShadowLog, so counts grow across the sends within one test.
 */
package com.torvero.bmmy;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torvero.bmmy.activity.WebActivity;
import com.torvero.bmmy.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment from the pay page; billing answers unpaid here (no WeChat, no Alipay app). */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppFlow {

    /**
     * Counts log entries under the tag "lsw:", colon included, whose message is exactly the Alipay
     * failure text. The count is cumulative, so later checks expect 1, then 2, as failures add up.
     */
    private static long payErrors() {
        return ShadowLog.getLogsForTag("lsw:").stream().filter(l -> l.msg.equals("支付宝支付失败")).count();
    }

    @Test
    public void wechatAndAlipayAnswerUnpaidHere() throws Exception {
        // start returns at once when a server is already held, so calling it in every test that
        // needs the API costs nothing after the first.
        ApiServer.start();
        login();
        WebActivity pay = page(main(), "pay.html");
        send(pay, "wechat", "{\"order_no\":\"A100\"}");
        assertEquals("您的手机暂不支持微信支付，请先下载最新版微信", toast());

        send(pay, "Alipay", "{\"order_no\":\"A100\"}");
        // The Alipay failure is awaited with until rather than asserted at once, because the test
        // expects it to be logged some time after the send.
        until(() -> payErrors() == 1);
        assertTrue(ShadowLog.getLogsForTag("lsw").stream().anyMatch(l -> l.msg.startsWith("支付宝支付结果")));
        assertFalse(pay.isFinishing());
        // A null next class means the unpaid answer started no screen, and the pay page also stays
        // open.
        assertNull(nextClass(pay));
    }

    /** A paid answer (set here by the test: billing answers unpaid on this host) opens the main screen. */
    @Test
    public void paidAlipayOrWechatOpensTheMainScreen() throws Exception {
        WebActivity pay = page(main(), "pay.html");
        // No server and no login here; both paySuccess forms, with and without the boolean, are
        // expected to lead to MainActivity.
        pay.paySuccess();
        assertEquals(MainActivity.class, nextClass(pay));
        assertTrue(pay.isFinishing());
        WebActivity wechat = page(main(), "pay.html");
        wechat.paySuccess(true);
        assertEquals(MainActivity.class, nextClass(wechat));
    }

    /** Alipay failures before the SDK: the server refuses the order, or there is no network. */
    @Test
    public void alipayRefusedOrderOrNoNetworkIsAnError() throws Exception {
        ApiServer.start();
        login();
        WebActivity pay = page(main(), "pay.html");
        send(pay, "Alipay", "{\"order_no\":\"\"}");
        until(() -> payErrors() == 1);
        // The refused order was waited for, so payErrors is 1 here. With no active network, the
        // second send is expected to fail at once: the count is asserted as 2 with no wait.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send(pay, "Alipay", "{\"order_no\":\"A101\"}");
        assertEquals(2, payErrors());
        // No "支付宝支付结果" log means neither failure ever reached the point where the pay result is
        // logged.
        assertFalse(ShadowLog.getLogsForTag("lsw").stream().anyMatch(l -> l.msg.startsWith("支付宝支付结果")));
        assertFalse(pay.isFinishing());
    }

    /** The WeChat SDK hands the pay result to WXPayEntryActivity: success or cancel is broadcast to the app only. */
    @Test
    public void wechatPayResultIsBroadcast() throws Exception {
        // In the WeChat SDK, 0 is success and -2 is a user cancel; each code gets its own
        // WXPayEntryActivity.
        for (int errCode : new int[]{0, -2}) {
            WXPayEntryActivity entry = open(new Intent(app, WXPayEntryActivity.class));
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // Each pass adds a broadcast, so the last one in the list is the one this onResp sent.
            Intent result = sent.get(sent.size() - 1);
            assertEquals("action_wx_pay_result", result.getAction());
            assertEquals(app.getPackageName(), result.getPackage());
            // The default passed is the opposite of the expected value, so a missing "success"
            // extra fails the test. For -2, the expected value is false and the default is true.
            assertEquals(errCode == 0, result.getBooleanExtra("success", errCode != 0));
        }
    }
}
