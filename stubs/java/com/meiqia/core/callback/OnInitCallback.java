// Stand-in for the Meiqia chat SDK (com.meiqia.core.callback.OnInitCallback): the answer of MQConfig.init.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
