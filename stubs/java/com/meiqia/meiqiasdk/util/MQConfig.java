// Stand-in for the Meiqia chat SDK (com.meiqia.meiqiasdk.util.MQConfig): there is no chat service to reach
// here, so init answers onFailure.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {

    public static void init(Context context, String appKey, OnInitCallback callback) {
        callback.onFailure(-1, "chat service not available");
    }
}
