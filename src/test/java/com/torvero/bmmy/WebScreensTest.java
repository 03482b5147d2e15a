/*
 * Covers the web screens where the native side and the page meet. These include the login flow and
 * the tab that needs it, the screens that redirect to login without a token, and the right button
 * whose image and action depend on the page. They also include settings and cache clearing, the
 * version check and APK download against ApiServer, and the photo upload whose served bytes are
 * compared with those picked. Tests that need the server call ApiServer.start, and tests that need
 * a token call login. The version test uses the bmmy.api.version system property and clears it
 * again, because ApiServer reads it on every request.
 */
package com.torvero.bmmy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenbelix.photoview.TakePhotoActivity;
import com.fenbelix.shareUser.ShareUserInfoUtil;
import com.torvero.bmmy.activity.LoginActivity;
import com.torvero.bmmy.activity.SharePopActivity;
import com.torvero.bmmy.activity.WebActivity;
import com.torvero.bmmy.activity.WebcommentActivity;
import com.torvero.bmmy.fragment.HomeFragment2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends AppFlow {

    /** The cart asks for login; the login page signs in on the server, the screen closes, the cart opens. */
    @Test
    public void loginPageSignsInAndTheCartOpens() throws Exception {
        MainActivity main = main();
        // Without a token, the cart tab does not take: the first tab stays checked and the login
        // screen opens instead.
        main.findViewById(R.id.radio_home2).performClick();
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.radio_home1)).isChecked());
        LoginActivity login = next(main);
        assertEquals("file:///android_asset/login.html", js(login));
        title(web(login), "登录");
        assertEquals("登录", login.tvTitle.getText().toString());

        // signIn gives the JSON login data, with token and uid, that the page would pass on
        // through loginSuccess.
        String data = signIn("13800000001", "123456");
        send(login, "loginSuccess", data);
        // The reply to the page's loginSuccess call is "1".
        assertEquals(REPLY + "\"1\")", js(login));
        assertTrue(login.isFinishing());
        JSONObject user = new JSONObject(data);
        // The token from the login data must be stored under ShareUserInfoUtil.TOKEN, and the uid
        // must be set as the JPush alias.
        assertEquals(user.getString("token"), user().getString(ShareUserInfoUtil.TOKEN, ""));
        assertEquals(user.getString("uid"), JPushInterface.alias);

        main.findViewById(R.id.radio_home2).performClick();
        idle();
        // Once logged in, the cart tab shows HomeFragment2 and starts no other screen.
        assertFalse(frag(main, HomeFragment2.class).isHidden());
        assertNull(nextClass(main));
    }

    /** Login needed: without a token the edit button, the comment box and the Weibo share open the login screen. */
    @Test
    public void loginOpensWhereATokenIsNeeded() throws Exception {
        // This test never calls login, so each screen below lacks a token.
        MainActivity main = main();
        WebActivity shops = page(main, "shopabout_list.html");
        shops.findViewById(R.id.right_btn).performClick();
        assertEquals(LoginActivity.class, nextClass(shops));

        WebcommentActivity detail = page(main, "shopabout_detail.html");
        ((EditText) detail.findViewById(R.id.et_comment)).setText("好");
        detail.findViewById(R.id.rl_fasong).performClick();
        assertEquals(LoginActivity.class, nextClass(detail));

        SharePopActivity sheet = open(new Intent(app, SharePopActivity.class));
        sheet.findViewById(R.id.iv_weibo).performClick();
        assertEquals(LoginActivity.class, nextClass(sheet));
    }

    /** Right button per page, follow icon from bdValue, settings page, clearing the cache, back to the cart. */
    @Test
    public void webScreensButtonsSettingsAndToGoods() throws Exception {
        login();
        MainActivity main = main();
        WebActivity shops = page(main, "shopabout_list.html");
        assertEquals(View.VISIBLE, shops.findViewById(R.id.right_btn).getVisibility());
        assertEquals(R.mipmap.bianji, art(shops.findViewById(R.id.right_btn)));
        shops.findViewById(R.id.right_btn).performClick();
        assertTrue(js(shops).startsWith(CALL + "bianji'"));

        WebcommentActivity shop = page(main, "shopabout_detail.html");
        // A val of "1" gives the guanzhus image and "0" gives guanzhu. The ids are looked up by
        // name so both pairs share one check.
        for (String[] follow : new String[][]{{"1", "guanzhus"}, {"0", "guanzhu"}}) {
            send(shop, "bdValue", "{\"val\":\"" + follow[0] + "\"}");
            assertEquals(app.getResources().getIdentifier(follow[1], "mipmap", app.getPackageName()), art(shop.findViewById(R.id.right_btn)));
        }
        shop.findViewById(R.id.right_btn).performClick();
        assertTrue(js(shop).startsWith(CALL + "guanzhu'"));

        WebActivity settings = page(main, "setting.html");
        title(web(settings), "设置");
        assertEquals("设置", settings.tvTitle.getText().toString());
        // On load, the settings page is sent the version text "V1.0" through aboutVersion.
        assertTrue(js(settings).startsWith(CALL + "aboutVersion', \"V1.0\""));
        send(settings, "cannelCache", "");
        assertEquals("清除成功", toast());
        // After clearing, the page is sent a cache size of "0KB".
        assertTrue(js(settings).startsWith(CALL + "cachsize', \"0KB\""));

        send(settings, "toGoods", "");
        // toGoods closes every web screen opened in this test but leaves MainActivity open.
        assertTrue(settings.isFinishing() && shops.isFinishing() && shop.isFinishing());
        assertFalse(main.isFinishing());
        // MainActivity is resumed by hand; on resume it is expected to show the cart fragment.
        resume(main);
        assertFalse(frag(main, HomeFragment2.class).isHidden());
    }

    /** A newer version on the server: confirm, download with progress, then the install screen. */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        ApiServer.start();
        WebActivity settings = page(main(), "setting.html");
        // ApiServer answers version "2" by default, which the app treats as newer than its own
        // V1.0, so it asks to confirm.
        send(settings, "VersionUpdate", "");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要更新版本？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("正在后台更新，请勿退出APP", toast());
        // The wait ends only on an ACTION_VIEW start, so any other screen started first does not
        // end it.
        until(() -> shadowOf(settings).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(settings).peekNextStartedActivity().getAction()));
        Intent install = started(settings);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "AsyncTaskDownload/bmmy.apk");
        // The downloaded file must match, byte for byte, the bmmy.apk that ApiServer serves from
        // its default folder.
        assertArrayEquals(Files.readAllBytes(new File("target/api-files/bmmy.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    /** Version not newer, or no network: the page's screen says so, nothing is downloaded. */
    @Test
    public void sameVersionOrNoNetworkIsToldOnly() throws Exception {
        ApiServer.start();
        WebActivity settings = page(main(), "setting.html");
        // ApiServer reads this property on each version request, so "1" is answered as not newer.
        // The finally block clears it so that later tests get "2" again.
        System.setProperty("bmmy.api.version", "1");
        try {
            send(settings, "VersionUpdate", "");
            until(() -> "当前已是最新版本".equals(toast()));
        } finally {
            System.clearProperty("bmmy.api.version");
        }
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send(settings, "VersionUpdate", "");
        // With no network, the message comes at once and no confirm dialog is ever shown.
        assertEquals("请检查网络链接", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** uploadHeadphoto picks a photo, which is uploaded to the server; its path goes to the page. */
    @Test
    public void pickedPhotoIsUploadedAndItsPathGoesToThePage() throws Exception {
        ApiServer.start();
        WebActivity info = page(main(), "userinfo.html");
        send(info, "uploadHeadphoto", "");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The photo pick is started for a result with request code 10; the result is later passed
        // back with that same intent.
        assertEquals(10, pick.requestCode);
        TakePhotoActivity picker = open(pick.intent);
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "face.png");
        byte[] bytes = "a face".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        // The gallery result points at a file written just above, so its bytes are known.
        shadowOf(picker).receiveResult(gallery.intent, TakePhotoActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());

        // The picker's own result is passed back to the userinfo screen, which then uploads the
        // photo.
        shadowOf(info).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        until(() -> js(info).startsWith(CALL + "moreImgs'"));
        Matcher path = Pattern.compile("moreImgs', \"([^\"]+)\"").matcher(js(info));
        assertTrue(path.find());
        // The path reaches the page with escaped slashes, which are undone before the served file
        // is fetched and compared.
        try (InputStream in = new URL(path.group(1).replace("\\/", "/")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
