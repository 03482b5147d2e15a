/*
 * Tests the bridge handlers of WebActivity screens opened from the main screen: the cache, token,
 * toast, title, dial, loading dialog, keyboard, login page, logout and reload calls, pages opened
 * for a result and closed with one, leaving to home or logging out, and getUrl routing of page
 * names to activity classes from a tab page and from a web screen. Each handler is called with
 * send and its answer read back with js, where REPLY is the start of an answer to the page.
 */
package com.torvero.bmmy;

import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.torvero.bmmy.activity.AddressActivity;
import com.torvero.bmmy.activity.LoginActivity;
import com.torvero.bmmy.activity.MyNewsActivity;
import com.torvero.bmmy.activity.PasswordRtrievalActivity;
import com.torvero.bmmy.activity.SearchActivity;
import com.torvero.bmmy.activity.WebActivity;
import com.torvero.bmmy.activity.WebcommentActivity;
import com.torvero.bmmy.fragment.HomeFragment1;
import com.torvero.bmmy.view.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge handlers every page has (MyWebView), on a web screen opened from the home page. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest extends AppFlow {

    @Test
    public void pageHandlersOfAWebScreen() throws Exception {
        login();
        MainActivity main = main();
        WebActivity web = page(main, "goods_list.html");
        assertEquals("file:///android_asset/goods_list.html", js(web));

        send(web, "setCahce", "{\"key\":\"city\",\"value\":\"深圳\"}");
        send(web, "getCahce", "{\"key\":\"city\"}");
        assertEquals(REPLY + "\"深圳\")", js(web));
        // A removed key reads back as an empty string.
        send(web, "removeCahce", "{\"key\":\"city\"}");
        send(web, "getCahce", "{\"key\":\"city\"}");
        assertEquals(REPLY + "\"\")", js(web));
        // getToken answers with the token stored by login(), here t1.
        send(web, "getToken", "");
        assertEquals(REPLY + "\"t1\")", js(web));

        send(web, "alert", "{\"alert\":\"已加入购物车\"}");
        assertEquals("已加入购物车", toast());
        send(web, "getTitle", "{\"title\":\"商品列表\"}");
        assertEquals("商品列表", web.tvTitle.getText().toString());
        send(web, "telephone", "{\"phone\":\"10086\"}");
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        Intent dial = started(web);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        send(web, "loading", "");
        // The loading dialog is the latest dialog created; loadingClose dismisses that same
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send(web, "loadingClose", "");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        // Soft input is shown first so endEditing has a keyboard to hide.
        imm.showSoftInput(web.findViewById(R.id.webview), 0);
        send(web, "endEditing", "");
        assertFalse(shadowOf(imm).isSoftInputVisible());

        send(web, "loginPage", "");
        assertEquals(LoginActivity.class, nextClass(web));
        // logouts clears the token and stops push but, unlike logout on the settings page below,
        // leaves the screen open.
        send(web, "logouts", "");
        assertEquals("", user().getString(ShareUserInfoUtil.TOKEN, ""));
        assertTrue(JPushInterface.stopped);
        assertFalse(web.isFinishing());
        send(web, "reloadWindow", "");
        // reloadWindow loads the web view's current URL again, so the last load equals getUrl.
        assertEquals(web(web).getUrl(), js(web));
    }

    @Test
    public void resultPagesAndLeavingAPage() throws Exception {
        login();
        MainActivity main = main();
        WebActivity order = page(main, "order.html");
        // getUrlResult opens the page for a result with request code 1000.
        send(order, "getUrlResult", "{\"url\":\"address_list.html\"}");
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(1000, pick.requestCode);
        WebActivity addresses = open(pick.intent);
        assertEquals("file:///android_asset/address_list.html", js(addresses));
        send(addresses, "closeWindowResult", "");
        assertTrue(addresses.isFinishing());
        assertEquals(WebActivity.RESULT_OK, shadowOf(addresses).getResultCode());
        // The result is passed back by hand, and reaches the order page as an order_address call.
        shadowOf(order).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(js(order).startsWith(CALL + "order_address'"));

        send(order, "closeWindow", "");
        assertTrue(order.isFinishing());
        WebActivity mine = page(main, "useredit.html");
        // backHome finishes the screen and starts MainActivity.
        send(mine, "backHome", "");
        assertTrue(mine.isFinishing());
        assertEquals(MainActivity.class, nextClass(mine));
        WebActivity settings = page(main, "setting.html");
        send(settings, "logout", "");
        assertTrue(settings.isFinishing());
        assertEquals("", user().getString(ShareUserInfoUtil.TOKEN, ""));
    }

    /** getUrl routes by page name (query strings allowed), from a page in a tab and from a web screen. */
    @Test
    public void getUrlRoutesByPageName() throws Exception {
        MainActivity main = main();
        MyWebView home = web(frag(main, HomeFragment1.class).getView());
        // Routes match on the page name with any query ignored, so city.html?c=1 opens
        // AddressActivity; goods.html, which has no special route, opens WebActivity.
        Object[][] fromTab = {{"search.html", SearchActivity.class}, {"city.html?c=1", AddressActivity.class},
                {"shopabout_detail.html?id=3", WebcommentActivity.class}, {"babyknowledge_detail.html", WebcommentActivity.class},
                {"forget.html", PasswordRtrievalActivity.class}, {"useraccount.html", MyNewsActivity.class},
                {"goods.html", WebActivity.class}};
        Intent last = null;
        for (Object[] route : fromTab) {
            send(home, "getUrl", "{\"url\":\"" + route[0] + "\"}");
            last = started(main);
            assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(), last.getComponent().getClassName());
        }
        // Only the last intent's urlfile is checked here; from a web screen every route is checked
        // for it, query included.
        assertEquals("goods.html", last.getStringExtra("urlfile"));

        WebActivity goods = open(last);
        // From a web screen city.html opens a WebActivity, unlike from a tab, and search pages
        // with or without a query open SearchActivity.
        Object[][] fromScreen = {{"search_empty.html", SearchActivity.class}, {"search_result.html?k=1", SearchActivity.class},
                {"shopabout_detail.html", WebcommentActivity.class}, {"forget.html", PasswordRtrievalActivity.class},
                {"city.html", WebActivity.class}};
        for (Object[] route : fromScreen) {
            send(goods, "getUrl", "{\"url\":\"" + route[0] + "\"}");
            Intent i = started(goods);
            assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(), i.getComponent().getClassName());
            assertEquals(route[0], i.getStringExtra("urlfile"));
        }
    }
}
