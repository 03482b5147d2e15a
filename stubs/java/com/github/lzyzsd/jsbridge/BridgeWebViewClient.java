// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): the pages load WebViewJavascriptBridge.js
// themselves, so the client adds nothing to WebViewClient's onPageStarted / onPageFinished / onReceivedError.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
