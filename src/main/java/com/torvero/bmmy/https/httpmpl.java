/*
 * Sends the upload and version requests through HttpUtil and turns each reply into a ResultData
 * call. Each method builds a new HttpUtil with an anonymous Refresh listener and its Task ID, and
 * stores it in the shared httpUtil field, replacing any earlier one. It then starts the request.
 * The listener passes state 1 to setData with the message, and passes any other state to onError
 * with the third param.
 */
package com.torvero.bmmy.https;

import android.content.Context;

import com.fenbelix.Base.Refresh;
import com.fenbelix.http.HttpUtil;

import java.io.File;

public class httpmpl implements http {
    private HttpUtil httpUtil;
    private Context context;

    public httpmpl(Context context) {
        this.context = context;
    }


    @Override
    public void UploadPictures(File mFile, final ResultData resultData) {
        httpUtil = new HttpUtil(context, new Refresh() {
            @Override
            public void onRefresh(int taskID, Object... params) {

                // Replies are matched by task ID, and params are read by position as an Integer
                // and two Strings. A reply with other types or fewer than three entries throws
                // here.
                if (taskID == Task.upimg) {
                    int state = (Integer) params[0];                        //返回的状态
                    String message = (String) params[1];
                    String resurl = (String) params[2];
                    if (state == 1) {
                        if (resultData != null) {
                            resultData.setData(message);
                        }
                    }else{
                        if (resultData != null) {
                            resultData.onError(resurl);
                        }
                    }
                } else if (taskID == -1) {//网络错误
                    // Task ID -1 reads no params and gets a fixed error message.
                    if (resultData != null) {
                        resultData.onError("请检查网络链接");
                    }
                }
            }
        }, Task.upimg, true);
        // Sends mFile to UrlConfig.upimg under the field name "file". The reply comes back through
        // the listener above with Task.upimg.
        httpUtil.HttpUpFileone(UrlConfig.upimg, "file", mFile, null);

    }

    /**
     * 获取版本号
     */
    @Override
    public void VersionNumber(final ResultData resultData) {
        httpUtil = new HttpUtil(context, new Refresh() {
            @Override
            public void onRefresh(int taskID, Object... params) {
                if (taskID == Task.VersionNumber) {
                    int state = (Integer) params[0];                        //返回的状态
                    String message = (String) params[1];
                    String resurl = (String) params[2];
                    if (state == 1) {
                        if (resultData != null) {
                            resultData.setData(message);
                        }
                    }else{
                        if (resultData != null) {
                            resultData.onError(resurl);
                        }
                    }
                } else if (taskID == -1) {//网络错误
                    if (resultData != null) {
                        resultData.onError("请检查网络链接");
                    }
                }
            }
        }, Task.VersionNumber, true);
        // Posts with null parameters, and the reply arrives in the listener above tagged
        // Task.VersionNumber.
        httpUtil.HttpPost(UrlConfig.VersionNumber, null);
    }

}
