// Stand-in for the JsBridge library's page-side script: window.WebViewJavascriptBridge talks to the native
// BridgeWebView through its "NativeBridge" interface (send / reply).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;

    function toText(data) {
        if (data === undefined || data === null) {
            return '';
        }
        return typeof data === 'object' ? JSON.stringify(data) : String(data);
    }

    // native -> page handlers by name
    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    // page -> native handler; the native reply comes back by _handleReply
    function callHandler(handlerName, data, responseCallback) {
        var callbackId = '';
        if (responseCallback) {
            callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
        }
        NativeBridge.send(handlerName, toText(data), callbackId);
    }

    function _handleReply(callbackId, data) {
        var callback = callbacks[callbackId];
        if (callback) {
            delete callbacks[callbackId];
            callback(data);
        }
    }

    function _dispatch(handlerName, data, callbackId) {
        var handler = handlers[handlerName];
        if (!handler) {
            return;
        }
        handler(data, function (answer) {
            NativeBridge.reply(callbackId, toText(answer));
        });
    }

    window.WebViewJavascriptBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _handleReply: _handleReply,
        _dispatch: _dispatch
    };

    function ready() {
        var event = document.createEvent('Events');
        event.initEvent('WebViewJavascriptBridgeReady');
        event.bridge = window.WebViewJavascriptBridge;
        document.dispatchEvent(event);
    }
    if (document.readyState === 'complete') {
        setTimeout(ready, 0);
    } else {
        window.addEventListener('load', ready);
    }
})();
