/*
 * Drives the whole app once under Robolectric with native graphics, so drawing yields real pixels,
 * and acts as the host: it starts ApiServer, grants location, builds each activity from the intent
 * the previous one started, and taps through the guide pages and tabs. Every stop goes through
 * show, which collects visible texts, prints the action bar title and the first web view's page,
 * and renders the window into a 480x800 PNG numbered by the shared shot counter. Sign-in calls the
 * web view's bridge by reflection with data fetched over HTTP, because the web view runs no
 * script.
 */
package com.torvero.bmmy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvero.bmmy.view.MyWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app in Robolectric from the manifest's launcher intent, with the API
 * stand-in on this machine, and does the host's part: lets the splash run out, starts each activity
 * the app asks for, taps as a user would (guide pages, enter, each tab), prints every screen's
 * activity, title and visible texts, and saves a PNG of it under target/screens/. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Count of saved screens; show pre-increments it, so the first PNG is 01-..., and the %02d
     * pattern keeps names sorted up to 99.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Started before the splash is built, so it is up for every screen and for signIn.
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before launch, so any check the app makes while
        // starting sees them granted.
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        // The run starts at whatever activity the manifest marks as launcher, not at a named
        // class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity splash = open(launch);
        show(splash, "splash");
        Intent next = null;
        // At most 30 steps of 100 ms, so 3 s of main-looper time; if nothing is started by then,
        // next stays null and open fails on getComponent.
        for (int i = 0; i < 30 && next == null; i++) { // the fade is drawn frame by frame until it ends
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            draw(splash);
            next = shadowOf(splash).getNextStartedActivity();
        }

        Activity guide = open(next);
        ViewGroup pager = guide.findViewById(R.id.viewpager);
        // Pages 0 to 2 in turn; the cast assumes R.id.viewpager is a support ViewPager, and idle
        // lets each page change settle before the screenshot.
        for (int page = 0; page < 3; page++) {
            ((android.support.v4.view.ViewPager) pager).setCurrentItem(page);
            idle();
            show(guide, "guide page " + (page + 1));
        }
        // Enter sits on the last page, which the loop above leaves current; the screen it starts
        // is taken from the shadow's queue of started activities.
        guide.findViewById(R.id.tv_jinru).performClick();
        Activity main = open(shadowOf(guide).getNextStartedActivity());
        show(main, "home tab");

        main.findViewById(R.id.radio_home2).performClick();
        idle();
        // Null when tapping the cart tab started no other screen.
        Intent login = shadowOf(main).getNextStartedActivity();
        if (login != null) { // no token yet: the cart asks for the login page
            Activity loginScreen = open(login);
            show(loginScreen, "login (opened by the cart tab)");
            System.out.println("  the login page signs in through the API stand-in, as its script does");
            // Hands the sign-in data to the bridge's loginSuccess handler with callback id start,
            // in place of the page script that Robolectric's WebView cannot run.
            page(loginScreen).send("loginSuccess", signIn("13800000000", "123456"), "start");
            idle();
            System.out.println("  login screen finishing: " + loginScreen.isFinishing());
            // Tapped again after sign-in, so the cart tab shown below follows the login.
            main.findViewById(R.id.radio_home2).performClick();
            idle();
        }
        show(main, "cart tab");
        main.findViewById(R.id.radio_home3).performClick();
        idle();
        show(main, "community tab");
        main.findViewById(R.id.radio_home4).performClick();
        idle();
        show(main, "mine tab");
    }

    /** What login.html's script does: POST Public/login, then hand its data {token, uid} to loginSuccess. */
    private static String signIn(String phone, String password) throws Exception {
        // The path is appended straight to the bmmy.server.url property, so the property must end
        // with a slash; unset, the text becomes nullPublic/login and new URL throws. setDoOutput
        // turns the request into a POST with a form-encoded body.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("bmmy.server.url") + "Public/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("phone=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request, and a non-2xx status makes getInputStream throw;
        // getString returns the data member as text, a nested object as its JSON.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
        }
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create to resume and attaches its window, so its views
        // can be found and drawn; idle then runs the work it posted.
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return a;
    }

    private static void idle() {
        // Moves the main looper's clock 500 ms ahead, running every task due in that window,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The page side of the JS bridge of the activity's first MyWebView. */
    private static Page page(Activity a) throws Exception {
        // The first shown MyWebView in depth-first order from the decor view.
        MyWebView web = (MyWebView) find(a.getWindow().getDecorView(), MyWebView.class);
        // The object the app registered under the name NativeBridge, as recorded by Robolectric's
        // WebView shadow.
        Object bridge = shadowOf((WebView) web).getJavascriptInterface("NativeBridge");
        return new Page(bridge);
    }

    private static View find(View v, Class<?> cls) {
        // Pre-order depth-first, so the outermost match in the earliest branch wins; isShown also
        // checks ancestors, so nothing under a hidden parent matches.
        if (cls.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void show(Activity a, String what) throws Exception {
        List<String> texts = new ArrayList<>();
        texts(a.getWindow().getDecorView(), texts);
        // Printed only when this id resolves to a shown TextView.
        View title = a.findViewById(R.id.action_bar_title);
        View web = find(a.getWindow().getDecorView(), WebView.class);
        System.out.println("== " + what + ": " + a.getClass().getSimpleName()
                + (title instanceof TextView && title.isShown() ? ", title \"" + ((TextView) title).getText() + "\"" : ""));
        System.out.println("   texts: " + texts);
        if (web != null) System.out.println("   page: " + page((WebView) web));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each run of characters other than letters and digits becomes one hyphen; for example
        // shot 2 with "guide page 1" gives 02-guide-page-1.png, and "login (opened by the cart
        // tab)" ends in a hyphen before .png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, what.replaceAll("[^A-Za-z0-9]+", "-")));
        try (FileOutputStream o = new FileOutputStream(png)) {
            // draw lays the window out again at 480x800 before rendering; PNG is lossless, so the
            // quality of 100 has no effect.
            draw(a).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("   saved " + png);
    }

    /** The page the web view shows, with its title (Robolectric's WebView runs no script and renders no page). */
    private static String page(WebView web) throws Exception {
        String url = web.getUrl();
        // A javascript: URL means the last load was a call into the page, not a page load, so it
        // is printed as it stands.
        if (url.startsWith("javascript:")) {
            return "(last, a bridge call to the page) " + url;
        }
        String name = url.replace("file:///android_asset/", "");
        // Dot does not cross line ends, so only a title written on one line is found; without one,
        // just the name is printed.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8));
        return name + (title.find() ? " \"" + title.group(1) + "\"" : "");
    }

    private static Bitmap draw(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact 480x800 measure and layout on each call, so every screenshot has the same size
        // whatever the emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    private static void texts(View v, List<String> out) {
        // Views not shown, or with no part on screen, such as pages scrolled out of view, are
        // pruned with their whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        // Empty texts are skipped; in-order collection means texts follow the view tree order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Holds the bridge as a plain Object and calls its send(handler, data, callbackId) by
     * reflection, as the bridge's type is not used at compile time here.
     */
    private static final class Page {
        private final Object bridge;

        Page(Object bridge) {
            this.bridge = bridge;
        }

        void send(String handler, String data, String callbackId) throws Exception {
            Method m = bridge.getClass().getMethod("send", String.class, String.class, String.class);
            // getMethod finds only public methods; setAccessible still allows the call when the
            // declaring class itself is not public.
            m.setAccessible(true);
            m.invoke(bridge, handler, data, callbackId);
        }
    }
}
