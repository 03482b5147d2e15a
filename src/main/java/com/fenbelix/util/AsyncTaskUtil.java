/*
 * Downloads a URL with OkHttp on the AsyncTask worker thread and writes it under external storage.
 * Percent progress and the final outcome are posted through the given Handler to one
 * AsyncTaskRunnable. onPreExecute clears isfinish, and onPostExecute sets it again after posting
 * the final status.
 */
package com.fenbelix.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 后台下载 APK：execute(url, apk文件名)，保存到 SD卡/AsyncTaskDownload/apk文件名，
 * 进度、成功（安装）、失败通过 AsyncTaskRunnable 在 handler 的线程显示到通知栏。
 * isfinish 在下载期间为 false。
 */
public class AsyncTaskUtil extends AsyncTask<String, Integer, Boolean> {
    /**
     * True before execute and after completion, false while the task runs.
     */
    public boolean isfinish = true;
    private Handler handler;
    private AsyncTaskRunnable runnable;

    public AsyncTaskUtil(Context context, Handler handler) {
        this.handler = handler;
        runnable = new AsyncTaskRunnable(context);
    }

    public boolean isfinish() {
        return isfinish;
    }

    @Override
    protected void onPreExecute() {
        isfinish = false;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] is the URL and params[1] the file name; fewer than two params throws.
        runnable.setAppname(params[1]);
        File dir = new File(Environment.getExternalStorageDirectory(), "AsyncTaskDownload");
        // The mkdirs result is ignored. If the directory is missing, the FileOutputStream below
        // throws an IOException and the task returns false.
        dir.mkdirs();
        Request request = new Request.Builder().url(params[0]).build();
        // A blocking call is used because this runs off the main thread. Closing the Response
        // frees the connection.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            ResponseBody body = response.body();
            // OkHttp returns -1 when the server sends no length.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(new File(dir, params[1]))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // 长度未知时不报进度；每变化 1% 报一次
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("AsyncTaskUtil", "download failed: " + e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread and forwards the latest percent.
        report(16, values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Success reports 100 and failure 0, each with its own status code.
        report(success ? 17 : 18, success ? 100 : 0);
        isfinish = true;
    }

    /**
     * 同一个 runnable 按顺序显示每个状态：状态在执行时才设置，排队中的状态不会被后来的覆盖
     */
    private void report(final int status, final float size) {
        // Each report is posted, so setDatas and run happen together on the handler's thread in
        // the order of posting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                runnable.setDatas(status, size);
                runnable.run();
            }
        });
    }
}
