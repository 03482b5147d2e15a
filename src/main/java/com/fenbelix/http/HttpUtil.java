/*
 * Sends GET, form POST and multipart upload requests through OkHttp and delivers each outcome to a
 * Refresh listener on the thread that created the instance. Every request method first checks
 * connectivity; when offline it shows a toast and calls onRefresh(-1, empty array) at once on the
 * caller's thread. When online it enqueues the call with this object as the OkHttp callback,
 * unless a separate callback is given, and may show a progress dialog. onFailure and onResponse
 * run on an OkHttp thread and only post a Message to the handler, which dismisses the dialog and
 * calls onRefresh with the task id and result, or with -1.
 */
package com.fenbelix.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenbelix.Base.Refresh;
import com.fenbelix.dialog.DialogProgress;
import com.fenbelix.util.JsonResultUtil;
import com.fenbelix.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求网络工具类
 */

public class HttpUtil implements okhttp3.Callback {
    private Context context;
    private Refresh refresh;
    /**
     * Returned as the first onRefresh argument on success only; failures and offline checks report
     * -1 instead, so a listener shared by several instances tells replies apart by this value.
     */
    private int taskId;//任务编号
    private OkHttpClient client;
    /**
     * Never reassigned in this class, so the check in onResponse comes down to the result being
     * non-null.
     */
    private boolean isReturnErrorMsg = true;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs HttpUtil; that thread must have one, and onRefresh always runs there. what 0
     * means the call failed, and what 1 carries a ResultRequest under "key".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    callProgress();
                    showToast("请求失败！", Toast.LENGTH_SHORT);
                    List<Object> listBackParams0 = new ArrayList<>();
                    refresh.onRefresh(-1, listBackParams0.toArray());
                    break;
                case 1:
                    callProgress();
                    List<Object> listBackParam = new ArrayList<>();
                    ResultRequest resultRequest = (ResultRequest) message
                            .getData().getSerializable("key");
                    // Listeners read the array by position: index 0 is the status, 1 the data and
                    // 2 the message.
                    listBackParam.add(resultRequest.getStatus());
                    listBackParam.add(resultRequest.getData());
                    listBackParam.add(resultRequest.getMsg());
                    refresh.onRefresh(taskId, listBackParam.toArray());
                    break;
            }
        }
    };

    public HttpUtil(Context context, Refresh refresh,int taskId,boolean isDialog) {
        this.context = context;
        this.refresh = refresh;
        this.taskId = taskId;
        this.isDialog = isDialog;
        // Each instance has its own client, and all requests made through one instance share its
        // taskId, handler and dialog, so the first reply to arrive dismisses the dialog for all of
        // them.
        client = new OkHttpClient();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.d("HttpUtil:", "========请求失败========onError==" + call.toString());
        // Posting message 0 instead of calling refresh here moves the toast and the listener call
        // off the OkHttp thread onto the handler's thread.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // 请求成功
        ResultRequest resultRequest = JsonResultUtil.checkResult(
                context, response.body().string(),false);
        if (resultRequest != null&&isReturnErrorMsg) {
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putSerializable("key", resultRequest);
            message.setData(bundle);
            handler.sendMessage(message);
            LogUtils.d("HttpUtil:", "========请求成功========" + response.toString());
        }
    }

    // 通用GET方法
    public void HttpGet(String url) {
        if (HttpsLinkUtil.isNetworkConnected(context)) {
            LogUtils.d("HttpUtil:", "========get请求开始========");
            LogUtils.d("HttpUtil:", "url=" + url);
            Request request = new Request.Builder().url(url).build();

            client.newCall(request).enqueue(this);
            isShowProgress();
        } else {
            showToast("网络异常，请检查网络是否连接", Toast.LENGTH_SHORT);
            List<Object> listBackParams0 = new ArrayList<>();
            // Offline, the listener is called synchronously, before HttpGet returns, and no dialog
            // is shown.
            refresh.onRefresh(-1, listBackParams0.toArray());
        }
    }

    // 通用GET方法
    public void HttpGet(String url, okhttp3.Callback callback) {
        if (HttpsLinkUtil.isNetworkConnected(context)) {
            LogUtils.d("HttpUtil:", "========get请求开始========");
            LogUtils.d("HttpUtil:", "url=" + url);
            Request request = new Request.Builder().url(url).build();
            // A non-null callback gets the raw result on the OkHttp thread; the handler is
            // skipped, so refresh is not called and no dialog is shown for this request.
            if (callback != null) {
                client.newCall(request).enqueue(callback);
            } else {
                client.newCall(request).enqueue(this);
                isShowProgress();
            }
        } else {
            showToast("网络异常，请检查网络是否连接", Toast.LENGTH_SHORT);
            List<Object> listBackParams0 = new ArrayList<>();
            refresh.onRefresh(-1, listBackParams0.toArray());
        }
    }

    // 通用POST方法
    public void HttpPost(String url, Map<String, Object> map) {
        if (HttpsLinkUtil.isNetworkConnected(context)) {
            LogUtils.d("HttpUtil:", "========post请求开始========");
            LogUtils.d("HttpUtil:", "url=" + url);

            // A null map is treated as empty, which gives an empty form body.
            if(map==null){
                map = new HashMap<>();
            }
            FormBody.Builder body = new FormBody.Builder();
            Set<Map.Entry<String, Object>> sets = map.entrySet();
            Map.Entry<String, Object> entry;
            String param = "{";
            for (Iterator<Map.Entry<String, Object>> it = sets.iterator(); it
                    .hasNext();) {
                entry = it.next();
                // Entries with null values are left out of both the body and the log, and the rest
                // are sent as toString(). For example, a=1, b=null, c="x" sends a and c and logs
                // {a:1,c:x,} in map iteration order, keeping the trailing comma.
                if(entry.getValue()!=null){
                    body.add(entry.getKey(), entry.getValue().toString());
                    param += entry.getKey() +":"+entry.getValue().toString()+",";
                }
            }
            param += "}";
            LogUtils.d("HttpUtil:","请求参数："+param);
            RequestBody formBody = body.build();
            Request request = new Request.Builder().url(url).post(formBody)
                    .build();
            client.newCall(request).enqueue(this);
            isShowProgress();
        } else {
            showToast("网络异常，请检查网络是否连接", Toast.LENGTH_SHORT);
            List<Object> listBackParams0 = new ArrayList<>();
            refresh.onRefresh(-1, listBackParams0.toArray());
        }
    }

    // 通用POST方法
    public void HttpPost(String url, Map<String, Object> map, okhttp3.Callback callback) {
        if (HttpsLinkUtil.isNetworkConnected(context)) {
            LogUtils.d("HttpUtil:", "========post请求开始========");
            LogUtils.d("HttpUtil:", "url=" + url);

            if(map==null){
                map = new HashMap<>();
            }
            FormBody.Builder body = new FormBody.Builder();
            Set<Map.Entry<String, Object>> sets = map.entrySet();
            Map.Entry<String, Object> entry;
            String param = "{";
            for (Iterator<Map.Entry<String, Object>> it = sets.iterator(); it
                    .hasNext();) {
                entry = it.next();
                if(entry.getValue()!=null){
                    body.add(entry.getKey(), entry.getValue().toString());
                    param += entry.getKey() +":"+entry.getValue().toString()+",";
                }
            }
            param += "}";
            LogUtils.d("HttpUtil","请求参数："+param);
            RequestBody formBody = body.build();
            Request request = new Request.Builder().url(url).post(formBody)
                    .build();
            // Only the default path shows the dialog, because only this object's callbacks would
            // ever dismiss it.
            if (callback != null) {
                client.newCall(request).enqueue(callback);
            } else {
                client.newCall(request).enqueue(this);
                isShowProgress();
            }
        } else {
            showToast("网络异常，请检查网络是否连接", Toast.LENGTH_SHORT);
            List<Object> listBackParams0 = new ArrayList<Object>();
            refresh.onRefresh(-1, listBackParams0.toArray());
        }
    }

    // 多文件多参数上传
    public void HttpUpFile(String url, String key, List<File> files,
                                Map<String, Object> map) {
        if (HttpsLinkUtil.isNetworkConnected(context)) {
            LogUtils.d("HttpUtil:", "========请求开始========");
            LogUtils.d("HttpUtil:", "========上传文件请求开始========");
            LogUtils.d("HttpUtil:", "url=" + url);

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // An empty or null key stops here with a toast alone: no request, no dialog and,
            // unlike the offline branch, no onRefresh call.
            if (!TextUtils.isEmpty(key)) {

                if (files != null) {
                    for (int i = 0; i < files.size(); i++) {
                        LogUtils.i("file", i + "=" + files.get(i).getName());
                        // File parts are named key plus index, so key "img" with two files gives
                        // img0 and img1. All of them are labelled image/png whatever their
                        // content, and they come before the text parts.
                        builder.addFormDataPart(key + i, files
                                        .get(i).getName(),
                                RequestBody
                                        .create(MediaType
                                                        .parse("image/png"),
                                                files.get(i)));
                    }
                }
                if(map==null){
                    map = new HashMap<>();
                }
                Set<Map.Entry<String, Object>> sets = map.entrySet();
                Map.Entry<String, Object> entry;
                for (Iterator<Map.Entry<String, Object>> it = sets
                             .iterator(); it.hasNext(); ) {
                    entry = it.next();
                    if(entry.getValue()!=null){
                        builder.addFormDataPart(entry.getKey(), entry.getValue()
                                .toString());
                    }
                }
                Request request = new Request.Builder().url(url)
                        .post(builder.build()).build();
                client.newCall(request).enqueue(this);
                isShowProgress();
            } else {
                showToast("文件参数名为空", Toast.LENGTH_LONG);
            }

        } else {
            showToast("网络异常，请检查网络是否连接", Toast.LENGTH_SHORT);
            List<Object> listBackParams0 = new ArrayList<Object>();
            refresh.onRefresh(-1, listBackParams0.toArray());
        }
    }

    // 单文件上传
    public void HttpUpFileone(String url, String key, File file,
                                   Map<String, Object> map) {
        if (HttpsLinkUtil.isNetworkConnected(context)) {
            LogUtils.d("HttpUtil:", "========请求开始========");
            LogUtils.d("HttpUtil:", "========上传文件请求开始========");
            LogUtils.d("HttpUtil:", "url=" + url);

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Unlike HttpUpFile, neither key nor file is checked here; the file goes out as
            // image/png under key, ahead of the map's non-null entries.
            builder.addFormDataPart(key, file.getName(),
                    RequestBody.create(MediaType.parse("image/png"), file));

            if(map==null){
                map = new HashMap<>();
            }
            Set<Map.Entry<String, Object>> sets = map.entrySet();
            Map.Entry<String, Object> entry;
            for (Iterator<Map.Entry<String, Object>> it = sets.iterator(); it
                    .hasNext();) {
                entry = it.next();
                if(entry.getValue()!=null){
                    builder.addFormDataPart(entry.getKey(), entry.getValue()
                            .toString());
                }
            }
            Request request = new Request.Builder().url(url)
                    .post(builder.build()).build();
            client.newCall(request).enqueue(this);
            isShowProgress();

        } else {
            showToast("网络异常，请检查网络是否连接", Toast.LENGTH_SHORT);
            List<Object> listBackParams0 = new ArrayList<Object>();
            refresh.onRefresh(-1, listBackParams0.toArray());
        }
    }

    private DialogProgress dialogProgress;
    private boolean isDialog = false;

    /**
     * The dialog is created on first use even when isDialog is false, but it is shown only when
     * isDialog is true; callProgress then dismisses whatever dialog exists.
     */
    private void isShowProgress() {
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(context);
        }
        if (isDialog) {
            dialogProgress.show();
        }
    }

    private void callProgress() {
        if (dialogProgress != null) {
            dialogProgress.dismiss();
        }
    }
    private Toast mToast = null;

    /**
     * One Toast is reused, so a new message replaces the one on screen. Duration is taken only
     * when the toast is first made, so later calls keep that first duration. The toast is built
     * from the application context.
     */
    private void showToast(String str, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), str,
                    duration);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }
}
