// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a WebView that carries named calls between
// the page (stubs/assets/WebViewJavascriptBridge.js) and native handlers through the "NativeBridge" interface.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Page calls arrive through NativeBridge and are posted to the main looper, where the named
 * handler is looked up. A name with no registered handler is dropped silently, whereas the library
 * hands it to its default handler. Each native call gets a "native_cb_" id from the counter, and
 * its callback is removed when the first reply comes in.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), "NativeBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    // native -> page: runs the page's handler; its answer comes back by NativeBridge.reply
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "native_cb_" + (++uniqueId);
        if (callBack != null) {
            callbacks.put(callbackId, callBack);
        }
        loadUrl("javascript:WebViewJavascriptBridge._dispatch('" + handlerName + "', "
                + JSONObject.quote(data) + ", '" + callbackId + "')");
    }

    public class NativeBridge {
        // page -> native: runs the registered handler on the main thread
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (!TextUtils.isEmpty(callbackId)) {
                                loadUrl("javascript:WebViewJavascriptBridge._handleReply('" + callbackId + "', "
                                        + JSONObject.quote(answer) + ")");
                            }
                        }
                    });
                }
            });
        }

        // the page's answer to callHandler
        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
