/*
 * Parses a server reply into a ResultRequest with status, data and msg. A null reply gives a fresh
 * ResultRequest, with an optional error toast. A reply that fails to parse is logged and returned
 * with whatever fields were set before the failure.
 */
package com.fenbelix.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fenbelix.http.ResultRequest;

import org.json.JSONObject;

public class JsonResultUtil {
    public static ResultRequest checkResult(Context context, String result) {
        ResultRequest reR = checkResult(context, result, false);
        return reR;
    }

    public static ResultRequest checkResult(Context context, String result, boolean isShowErrorToast) {
        ResultRequest reR = new ResultRequest();
        // A null result means no response: return an empty ResultRequest, with a toast if asked.
        if (result == null) {
            if (isShowErrorToast) {
                Toast.makeText(context, "连接服务器出错！", Toast.LENGTH_SHORT).show();
            }
            reR = new ResultRequest();
        } else {
            Log.d("lsw", "result=" + result);
            // Fields are set in order, so if "msg" is missing, status and data are already filled
            // when the exception is caught.
            try {
                JSONObject json = new JSONObject(result);
                reR.setStatus(json.getInt("status"));
                reR.setData(json.getString("data"));
                reR.setMsg(json.getString("msg"));

            } catch (Exception e) {
                Log.i("Exception:", e + "");
            }
        }

        return reR;
    }
}
