/*
 * Callback that receives a request's success message or its error text.
 */
package com.torvero.bmmy.https;

public interface ResultData {
    void setData(String result);
    void onError(String result);
}
