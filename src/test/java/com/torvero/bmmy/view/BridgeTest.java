package com.torvero.bmmy.view;

import android.content.Intent;
import android.os.Looper;

import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torvero.bmmy.R;
import com.torvero.bmmy.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge carries calls both ways through the app's MyWebView on a real screen: a page call to a native
 * handler with its reply, and a native call to a page handler with the page's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void carriesCallsAndRepliesBothWays() {
        ShareUserInfoUtil.getInstance(RuntimeEnvironment.getApplication()).setString(ShareUserInfoUtil.TOKEN, "token-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("urlfile", "userinfo.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        MyWebView webview = activity.findViewById(R.id.webview);
        BridgeWebView.NativeBridge bridge = (BridgeWebView.NativeBridge) shadowOf(webview).getJavascriptInterface("NativeBridge");

        // page -> native: getToken answers the stored token to the page's callback
        bridge.send("getToken", "", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:WebViewJavascriptBridge._handleReply('cb1', \"token-1\")", shadowOf(webview).getLastLoadedUrl());

        // native -> page: the 保存 button calls the page's editInfo; the page's reply reaches its callback
        activity.findViewById(R.id.action_bar_right_btn_text).performClick();
        Matcher call = Pattern.compile("^javascript:WebViewJavascriptBridge\\._dispatch\\('editInfo', \"保存\", '([^']+)'\\)$")
                .matcher(shadowOf(webview).getLastLoadedUrl());
        assertTrue(shadowOf(webview).getLastLoadedUrl(), call.matches());
        bridge.reply(call.group(1), "saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("lsw").stream().anyMatch(log -> log.msg.equals("js回传数据saved")));
    }
}
