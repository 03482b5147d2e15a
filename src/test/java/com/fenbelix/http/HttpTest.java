/*
 * Robolectric tests for the HTTP helpers and the APK downloader, run against a local ApiServer.
 * Each HttpUtil request reports through the shared refresh callback, which stores the task id and
 * params in fields for the assertions. await sleeps and drains the main looper until a condition
 * holds. The cases cover login success and failure, a refused connection, offline mode, form and
 * multipart bodies, download notifications and install, and requests that bring their own okhttp
 * callback.
 */
package com.fenbelix.http;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenbelix.Base.Refresh;
import com.fenbelix.photoview.PhotoTest;
import com.fenbelix.util.AsyncTaskUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private static final String SERVER = "http://127.0.0.1:18089/";
    /**
     * Built through its full lifecycle, so it can act as context for system services, toasts,
     * notifications and started activities.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int taskId;
    private Object[] params;

    /**
     * Overwrites taskId and params on each call; a failure arrives as task -1 with an empty params
     * array, as the refused-connection case checks.
     */
    private final Refresh refresh = new Refresh() {
        @Override
        public void onRefresh(int taskID, Object... p) {
            taskId = taskID;
            params = p;
        }
    };

    @Test
    public void httpUtilHandsOnAnswersFailuresAndOffline() {
        ApiServer.start();
        Map<String, Object> form = new HashMap<>();
        // The nanoTime suffix gives each run a phone number of its own.
        form.put("phone", "lib" + System.nanoTime());
        form.put("password", "secret");
        post(form);
        // Success reports task 7, state 1 and the message, with the raw response string in
        // params[1].
        assertEquals(Arrays.asList(7, 1, "登录成功"), Arrays.asList(taskId, params[0], params[2]));
        assertTrue(((String) params[1]).contains("token"));

        form.put("password", "wrong");
        post(form);
        // Reusing the same form with a wrong password yields state 0 and the server's message.
        assertEquals(Arrays.asList(7, 0, "密码错误"), Arrays.asList(taskId, params[0], params[2]));

        params = null;
        // Nothing listens on this local port, so the connection is refused and the callback gets
        // task -1 with no params.
        new HttpUtil(activity, refresh, 7, false).HttpGet("http://127.0.0.1:1/closed");
        await(() -> params != null);
        assertEquals(-1, taskId);
        assertEquals(0, params.length);

        // taskId is reset to 7 so that the next assertion proves the offline path itself reported
        // -1.
        taskId = 7;
        // With no active network the post reports -1 and shows a toast before returning, which is
        // why no await follows.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new HttpUtil(activity, refresh, 7, false).HttpPost(SERVER + "Api/Public/login", form);
        assertEquals(-1, taskId);
        assertEquals("网络异常，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestParamsBuildFormAndMultipartBodies() throws Exception {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.add("order_no", "A1");
        // value(0) is the value of the first form field.
        assertEquals("A1", requestParams.getBody().build().value(0));

        requestParams.addpostfile("file", File.createTempFile("upload", ".png"));
        requestParams.addpostfile("missing", new File("none.png"));
        requestParams.addpostfileString("empty", "");
        requestParams.addpostfileString("uid", "3");
        // Of the four additions, only the existing temp file and the non-empty uid string reach
        // the multipart builder, hence a size of 2; the missing file and the empty string are
        // skipped.
        assertEquals(2, requestParams.getBuilder().build().size());
        // Calling HttpRequestParams() on the instance leaves the form body empty, as the next
        // assertion shows.
        requestParams.HttpRequestParams();
        assertEquals(0, requestParams.getBody().build().size());
    }

    @Test
    public void apkDownloadReportsProgressThenInstallsOrFails() throws Exception {
        ApiServer.start();
        PhotoTest.clearFileProviderRoots();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each dispatched message appends the number of notifications showing at that moment, so
        // the list traces the download notification over time.
        List<Integer> shown = new ArrayList<>();   // notifications on screen after each report
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                // The count is taken after super.dispatchMessage, so it includes what the message
                // itself did to the notification.
                super.dispatchMessage(msg);
                shown.add(shadowOf(notifications).size());
            }
        };

        AsyncTaskUtil task = new AsyncTaskUtil(activity, handler);
        task.execute(SERVER + "files/bmmy.apk", "lib-test.apk");
        // execute returns at once while the download runs in the background.
        assertFalse(task.isfinish);
        await(task::isfinish);
        // The downloader saves under AsyncTaskDownload on external storage, using the file name
        // passed as the second argument.
        File apk = new File(Environment.getExternalStorageDirectory(), "AsyncTaskDownload/lib-test.apk");
        assertArrayEquals(Files.readAllBytes(new File("target/api-files/bmmy.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // The first report shows one notification and the last shows none: progress appears, then
        // it is removed on success.
        assertEquals(1, (int) shown.get(0));                   // progress shown
        assertEquals(0, (int) shown.get(shown.size() - 1));    // done: notification gone
        assertEquals("下载成功 ", ShadowToast.getTextOfLatestToast());
        // On success the downloader starts an install intent that carries the APK MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        shown.clear();
        AsyncTaskUtil failing = new AsyncTaskUtil(activity, handler);
        failing.execute(SERVER + "files/none.apk", "none.apk");
        await(failing::isfinish);
        // For a missing file, exactly one report arrives, its notification stays up, and no
        // install activity is started.
        assertEquals(Arrays.asList(1), shown);    // the failure stays shown
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A request with its own callback bypasses the handler that dismisses the dialog, so it shows none. */
    @Test
    public void callbackRequestsShowNoDialog() {
        okhttp3.Callback ignore = new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                // Closes the response to release the connection without reading the body.
                response.close();
            }
        };
        HttpUtil http = new HttpUtil(activity, refresh, 7, true);
        http.HttpGet(SERVER + "Api/Public/login", ignore);
        // A null form is passed here; the test checks only that no dialog appears.
        http.HttpPost(SERVER + "Api/Public/login", null, ignore);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void uploadsSkipNullParamsAsPostDoes() throws Exception {
        ApiServer.start();
        File photo = File.createTempFile("upload", ".png");
        Map<String, Object> form = new HashMap<>();
        // A null form value must not stop either upload: the single-file call has to report state
        // 1, and the list call has to report task 7.
        form.put("uid", null);
        params = null;
        new HttpUtil(activity, refresh, 7, false).HttpUpFileone(SERVER + "api/home/upload/upload", "file", photo, form);
        await(() -> params != null);
        assertEquals(Arrays.asList(7, 1), Arrays.asList(taskId, params[0]));
        params = null;
        new HttpUtil(activity, refresh, 7, false).HttpUpFile(SERVER + "api/home/upload/upload", "file", Arrays.asList(photo), form);
        await(() -> params != null);
        assertEquals(7, taskId);
    }

    private void post(Map<String, Object> form) {
        // Clearing params first makes await wait for this request's callback and not for an
        // earlier one.
        params = null;
        new HttpUtil(activity, refresh, 7, false).HttpPost(SERVER + "Api/Public/login", form);
        await(() -> params != null);
    }

    private static void await(BooleanSupplier done) {
        // Up to 400 polls of 25 ms, about ten seconds in all, with the main looper drained after
        // each sleep.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Callbacks posted to the main thread run only when its looper is idled; without this,
            // await would never see them.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(done.getAsBoolean());
    }
}
