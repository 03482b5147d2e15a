package com.fenbelix.Base;

/**
 * 网络请求结果回调。成功时 params 为 {status, data, msg}；失败或无网络时 taskID 为 -1，params 为空。
 */
public interface Refresh {
    void onRefresh(int taskID, Object... params);
}
