/*
 * Tests the main screen: which of the four tab fragments is added and not hidden after each tap,
 * the cart coming forward on resume or on a bridge call, the double back press, the located city
 * reaching the home page, the cart page's pull-to-refresh calls, the community sub-tabs and their
 * icons, and the mine page updates and chat screen. Page script is played by send, and js reads
 * back the last URL or call loaded into a web view.
 */
package com.torvero.bmmy;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenbelix.pullableview.PullToRefreshLayout;
import com.torvero.bmmy.activity.WebActivity;
import com.torvero.bmmy.fragment.HomeFragment1;
import com.torvero.bmmy.fragment.HomeFragment2;
import com.torvero.bmmy.fragment.HomeFragment3;
import com.torvero.bmmy.fragment.HomeFragment3_1;
import com.torvero.bmmy.fragment.HomeFragment3_2;
import com.torvero.bmmy.fragment.HomeFragment4;
import com.torvero.bmmy.view.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppFlow {

    /**
     * Shown means added and not hidden; a fragment not found counts as not shown, so tabs not yet
     * created pass the check for other tabs.
     */
    private static boolean shown(Fragment f) {
        return f != null && f.isAdded() && !f.isHidden();
    }

    /**
     * idle lets the fragment transaction triggered by the tap run before the caller checks.
     */
    private static void tab(Activity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** The four tabs switch (logged in), isshopcar shows the cart on resume, addshopcart switches tabs. */
    @Test
    public void tabsSwitchAndCartComesOnRequest() throws Exception {
        login();
        MainActivity main = main();
        assertTrue(shown(frag(main, HomeFragment1.class)));
        // Visited 3, 2, 4, 1, so each switch leaves a different tab and the last one returns home.
        Object[][] tabs = {{R.id.radio_home3, HomeFragment3.class}, {R.id.radio_home2, HomeFragment2.class},
                {R.id.radio_home4, HomeFragment4.class}, {R.id.radio_home1, HomeFragment1.class}};
        for (Object[] t : tabs) {
            tab(main, (Integer) t[0]);
            for (Object[] other : tabs) {
                // Only the tapped tab's fragment is shown; other == t compares the rows by
                // identity.
                assertEquals(other == t, shown(frag(main, (Class<? extends Fragment>) other[1])));
            }
        }
        // Logged in, none of the taps started another screen, such as the login page.
        assertNull(nextClass(main));

        // Flag set from outside before resume, as another screen would, so the main screen brings
        // the cart forward.
        MainActivity.isshopcar = true;
        resume(main);
        assertTrue(shown(frag(main, HomeFragment2.class)));
        assertTrue(((RadioButton) main.findViewById(R.id.radio_home2)).isChecked());

        send(web(frag(main, HomeFragment2.class).getView()), "addshopcart", "{}");
        assertTrue(shown(frag(main, HomeFragment1.class)));
        assertTrue(((RadioButton) main.findViewById(R.id.radio_home1)).isChecked());
    }

    /** Back: one press only warns, a second one within 2 s exits. */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = main();
        // Only ACTION_DOWN events are sent; the second press lands within 2 s because the looper
        // clock does not move between them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出应用", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Location granted, the fix's city reaches the home page once it has loaded. */
    @Test
    @Config(shadows = HostGeocoder.class)
    public void locationCityReachesTheHomePage() throws Exception {
        LocationManager lm = app.getSystemService(LocationManager.class);
        // GPS enabled with a last known fix, so a location is available without waiting for
        // updates.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        // Queued on the static list of HostGeocoder, the shadow this test installs through
        // @Config, as the address for the fix.
        HostGeocoder.addresses.add(address);

        MainActivity main = main();
        // The main screen asks for location with request code 100; the same code is answered below
        // with both grants, 0 being PERMISSION_GRANTED.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] location = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        shadowOf(app).grantPermissions(location);
        main.onRequestPermissionsResult(100, location, new int[]{0, 0});
        idle();
        MyWebView home = web(frag(main, HomeFragment1.class).getView());
        // Before the page reports finished, the last load is still the page itself, so no city has
        // been sent yet.
        assertEquals("file:///android_asset/index.html", js(home));
        // Called by hand because Robolectric's WebView loads nothing and never calls it.
        shadowOf((WebView) home).getWebViewClient().onPageFinished(home, "file:///android_asset/index.html");
        idle();
        assertTrue(js(home), js(home).startsWith(CALL + "setcity', \"深圳市\""));
    }

    /** The cart page gets the pulls and ends them; after AddGoods the cart reloads on resume. */
    @Test
    public void cartPullsReachThePageAndAddGoodsReloads() throws Exception {
        login();
        MainActivity main = main();
        tab(main, R.id.radio_home2);
        View cart = frag(main, HomeFragment2.class).getView();
        MyWebView web = web(cart);
        assertEquals("file:///android_asset/shop_cart.html", js(web));
        PullToRefreshLayout layout = cart.findViewById(R.id.pullToRefreshLayout);
        TextView header = (TextView) layout.getChildAt(0);

        // openRefresh enables the pull; a downward pull of 300 px calls downReloadHtml and the
        // header shows its refreshing text until endRefresh with status 1 resets it.
        send(web, "openRefresh", "");
        pull(layout, 300);
        assertTrue(js(web).startsWith(CALL + "downReloadHtml'"));
        assertEquals("正在刷新...", header.getText().toString());
        send(web, "endRefresh", "{\"status\":\"1\"}");
        assertEquals("下拉刷新", header.getText().toString());
        // have 1 allows the upward pull, -300 px, which calls upReloadHtml.
        send(web, "loadRefresh", "{\"have\":\"1\"}");
        pull(layout, -300);
        assertTrue(js(web).startsWith(CALL + "upReloadHtml'"));

        send(web, "getUrl", "{\"url\":\"good_detail.html\"}");
        WebActivity goods = next(main);
        // AddGoods on the goods screen makes the next resume of the main screen reload the cart,
        // seen as a fresh downReloadHtml.
        send(goods, "AddGoods", "{}");
        resume(main);
        assertTrue(js(web).startsWith(CALL + "downReloadHtml'"));
    }

    /** The community tab switches its two pages with their tab art. */
    @Test
    public void communitySubTabsSwitchPagesAndArt() throws Exception {
        MainActivity main = main();
        tab(main, R.id.radio_home3);
        View community = frag(main, HomeFragment3.class).getView();
        HomeFragment3_1 about = frag(main, HomeFragment3_1.class);
        assertTrue(shown(about));
        assertEquals("file:///android_asset/shop_about.html", js(web(about.getView())));

        community.findViewById(R.id.rl_2).performClick();
        idle();
        HomeFragment3_2 knowledge = frag(main, HomeFragment3_2.class);
        assertTrue(shown(knowledge));
        assertFalse(shown(about));
        assertEquals("file:///android_asset/baby_knowledge.html", js(web(knowledge.getView())));
        // The two icons swap as a pair: the selected sub-tab gets one art and the other the
        // alternate, and rl_1 restores the first pair.
        assertEquals(R.mipmap.xindeb, art(community.findViewById(R.id.iv_1)));
        assertEquals(R.mipmap.zhishiw, art(community.findViewById(R.id.iv_2)));

        community.findViewById(R.id.rl_1).performClick();
        idle();
        assertTrue(shown(about));
        assertEquals(R.mipmap.xindew, art(community.findViewById(R.id.iv_1)));
        assertEquals(R.mipmap.zhishib, art(community.findViewById(R.id.iv_2)));
    }

    /** The mine page is asked to update on resume and when shown again; Opensession opens the chat. */
    @Test
    public void minePageUpdatesAndOpensTheChat() throws Exception {
        MainActivity main = main();
        tab(main, R.id.radio_home4);
        MyWebView mine = web(frag(main, HomeFragment4.class).getView());
        // The first show of the mine tab already asks the page to update.
        assertTrue(js(mine).startsWith(CALL + "updateinfo'"));
        // getToken replaces the last loaded call with its reply, so each later startsWith check
        // passes only on a fresh updateinfo.
        send(mine, "getToken", "");
        resume(main);
        assertTrue(js(mine).startsWith(CALL + "updateinfo'"));
        send(mine, "getToken", "");
        // Leaving and coming back twice; the check after the loop needs the last return to have
        // called updateinfo.
        for (int i = 0; i < 2; i++) {
            tab(main, R.id.radio_home1);
            tab(main, R.id.radio_home4);
        }
        assertTrue(js(mine).startsWith(CALL + "updateinfo'"));

        send(mine, "Opensession", "{\"nickname\":\"小明\",\"face\":\"http://img/a.png\",\"phone\":\"13800000000\"}");
        Activity chat = next(main);
        // The chat screen shows the nickname, avatar URL and phone passed in as name:, avatar: and
        // tel: texts.
        String texts = texts(chat.getWindow().getDecorView());
        assertTrue(texts, texts.contains("name: 小明") && texts.contains("avatar: http://img/a.png") && texts.contains("tel: 13800000000"));
    }
}
