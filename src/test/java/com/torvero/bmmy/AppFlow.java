package com.torvero.bmmy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torvero.bmmy.Base.BaseActivity;
import com.torvero.bmmy.fragment.HomeFragment1;
import com.torvero.bmmy.fragment.HomeFragment2;
import com.torvero.bmmy.view.MyWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the system and the user for the app tests: starts the launcher, opens each activity the app
 * starts, and plays the page side of the JS bridge through its "NativeBridge" entry point. HTTP goes
 * to the API stand-in (apiserver.ApiServer) on this machine.
 */
abstract class AppFlow {
    /** A native -> page call, and the native reply to the page's call "cb1". */
    static final String CALL = "javascript:WebViewJavascriptBridge._dispatch('";
    static final String REPLY = "javascript:WebViewJavascriptBridge._handleReply('cb1', ";
    protected Application app;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void resetApp() throws Exception {
        HostGeocoder.addresses = new ArrayList<>();
        app = RuntimeEnvironment.getApplication();
        // statics outlive one test in Robolectric's sandbox: the user store, and FileProvider's roots
        // (each test has its own storage directories)
        Field instance = ShareUserInfoUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        BaseActivity.activitys.clear();
        MainActivity.isshopcar = false;
        HomeFragment2.isaddgoods = false;
    }

    ShareUserInfoUtil user() {
        return ShareUserInfoUtil.getInstance(app);
    }

    void login() {
        user().setString(ShareUserInfoUtil.TOKEN, "t1");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until cond holds, while other threads (HTTP, SDKs) do their part. */
    static void until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("no activity started", intent);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().visible();
        controllers.put(c.get(), c);
        idle();
        return (T) c.get();
    }

    /** The activity that a started, opened as the system would. */
    <T extends Activity> T next(Activity a) throws Exception {
        return open(started(a));
    }

    /** The next activity the app started, past the system's permission dialogs. */
    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    static Class<?> nextClass(Activity a) throws ClassNotFoundException {
        Intent i = started(a);
        return i == null ? null : Class.forName(i.getComponent().getClassName());
    }

    /** The launcher activity; the splash fade runs out frame by frame. */
    Activity launch() throws Exception {
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) { // the fade is drawn frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            splash.getWindow().getDecorView().draw(canvas);
        }
        return splash;
    }

    /** Launcher to main screen, guide already seen. */
    MainActivity main() throws Exception {
        user().setInt("VERSION", 1);
        return next(launch());
    }

    /** The home page opens a page by getUrl; the screen that routing starts. */
    <T extends Activity> T page(MainActivity main, String url) throws Exception {
        send(web(frag(main, HomeFragment1.class).getView()), "getUrl", "{\"url\":\"" + url + "\"}");
        return next(main);
    }

    /** What login.html's script does: POST Public/login to the API stand-in; its data {token, uid}. */
    static String signIn(String phone, String password) throws Exception {
        ApiServer.start();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bmmy.server.url") + "Public/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
        }
    }

    void resume(Activity a) {
        controllers.get(a).pause().resume();
        idle();
    }

    /** The same screen made again, as after a rotation. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T recreate(T a) {
        ActivityController<?> c = controllers.get(a).recreate();
        idle();
        return (T) c.get();
    }

    static <T extends Fragment> T frag(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The shown MyWebView under a view (an activity's window or a fragment's view). */
    static MyWebView web(View v) {
        if (v instanceof MyWebView && v.isShown()) return (MyWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MyWebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static MyWebView web(Activity a) {
        return web(a.getWindow().getDecorView());
    }

    /** The page calls a native handler, as WebViewJavascriptBridge.js does. */
    static void send(MyWebView w, String handler, String data) {
        ((BridgeWebView.NativeBridge) shadowOf((WebView) w).getJavascriptInterface("NativeBridge")).send(handler, data, "cb1");
        idle();
    }

    static void send(Activity a, String handler, String data) {
        send(web(a), handler, data);
    }

    /** The last native -> page call (or page load). */
    static String js(MyWebView w) {
        return shadowOf((WebView) w).getLastLoadedUrl();
    }

    static String js(Activity a) {
        return js(web(a));
    }

    /** The WebView's engine got the page's title. */
    static void title(MyWebView web, String title) {
        shadowOf((WebView) web).getWebChromeClient().onReceivedTitle(web, title);
        idle();
    }

    /** The texts a view shows, one per line. */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int art(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** A finger drags the layout by dy pixels (down when positive) and lets go. */
    static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
        idle();
    }

    /** The device's geocoder answers the addresses a test sets (with @Config(shadows = HostGeocoder.class)). */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }
}
