/*
 * Exercises native screens that wrap web pages: comments, search, emoji filtering, the city page,
 * the account record tabs, the share sheet and the image viewer. Each test opens its screens
 * through AppFlow helpers (main, page, next, open). It drives them by clicking views or by sending
 * bridge messages with send. It then reads what went back to the page through js, along with
 * toasts, view state and started screens. Tests that need a token call login first. The share test
 * installs a QQ package into the shadow package manager to get past the client check.
 */
package com.torvero.bmmy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenbelix.photoview.PhotoViewActivity;
import com.torvero.bmmy.activity.AddressActivity;
import com.torvero.bmmy.activity.MyNewsActivity;
import com.torvero.bmmy.activity.SearchActivity;
import com.torvero.bmmy.activity.SharePopActivity;
import com.torvero.bmmy.activity.WebActivity;
import com.torvero.bmmy.activity.WebcommentActivity;
import com.torvero.bmmy.fragment.Fragment_My_news1;
import com.torvero.bmmy.fragment.Fragment_My_news2;
import com.torvero.bmmy.fragment.HomeFragment1;
import com.torvero.bmmy.fragment.HomeFragment4;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppFlow {

    /** An empty comment is refused; the trimmed comment goes to the page; bdValue clears the box. */
    @Test
    public void commentIsSentTrimmedEmptyRefused() throws Exception {
        login();
        WebcommentActivity detail = page(main(), "shopabout_detail.html");
        EditText box = detail.findViewById(R.id.et_comment);
        // A comment of only spaces counts as empty once trimmed.
        box.setText("   ");
        detail.findViewById(R.id.rl_fasong).performClick();
        assertEquals("请输入评论内容", toast());
        // js still reads the asset page itself, so the refused comment sent nothing to the page.
        assertEquals("file:///android_asset/shopabout_detail.html", js(detail));
        box.setText("  很好用  ");
        detail.findViewById(R.id.rl_fasong).performClick();
        // The two leading and two trailing spaces are gone in the argument given to shoppj.
        assertTrue(js(detail).startsWith(CALL + "shoppj', \"很好用\""));
        // A bdValue message with val "1" from the page is expected to empty the comment box.
        send(detail, "bdValue", "{\"val\":\"1\"}");
        assertEquals("", box.getText().toString());
    }

    /** The search asks the page on resume, refuses an empty search, sends the page's keyword, back finishes. */
    @Test
    public void searchTakesKeywordAndSendsIt() throws Exception {
        SearchActivity search = page(main(), "search.html");
        // The getAllData call comes from resuming the search screen, before any input.
        assertTrue(js(search).startsWith(CALL + "getAllData'"));
        search.findViewById(R.id.tv_quxiao).performClick();
        assertEquals("请输入搜索内容", toast());
        // After the refused empty search, the last page call is still getAllData, so nothing new
        // was sent.
        assertTrue(js(search).startsWith(CALL + "getAllData'"));
        send(search, "searchContent", "{\"keyword\":\"奶粉\"}");
        EditText box = search.findViewById(R.id.et_seach);
        assertEquals("奶粉", box.getText().toString());
        // The keyword "奶粉" is two chars long, so a selection end of 2 puts the cursor after it.
        assertEquals(2, box.getSelectionEnd());
        search.findViewById(R.id.tv_quxiao).performClick();
        assertTrue(js(search).startsWith(CALL + "goodsSearch', \"奶粉\""));
        search.findViewById(R.id.it_return).performClick();
        assertTrue(search.isFinishing());
    }

    /** Emoji typed or pasted into the search box are taken out again; plain text stays. */
    @Test
    public void emojiInSearchIsRejected() throws Exception {
        SearchActivity search = page(main(), "search.html");
        EditText box = search.findViewById(R.id.et_seach);
        box.getText().insert(0, "奶粉");
        assertEquals("奶粉", box.getText().toString());
        for (String emoji : new String[]{"😀", "好❤️"}) {
            // The toast is reset on each pass so the previous emoji's toast cannot satisfy this
            // pass.
            ShadowToast.reset();
            // The insertion goes in at the cursor. For "好❤️", the plain "好" is taken out along
            // with the heart, since the text must stay "奶粉".
            box.getText().insert(box.getSelectionEnd(), emoji);
            assertEquals("不支持输入Emoji表情符号", toast());
            assertEquals("奶粉", box.getText().toString());
        }
    }

    /** The city page shows its page and title and forwards pulls. */
    @Test
    public void cityPageShowsTitleAndForwardsPulls() throws Exception {
        AddressActivity city = page(main(), "city.html");
        assertEquals("file:///android_asset/city.html", js(city));
        title(web(city), "选择城市");
        assertEquals("选择城市", city.tvTitle.getText().toString());
        // Pulls are only expected to reach the page after openRefresh has been sent.
        send(city, "openRefresh", "");
        pull(city.findViewById(R.id.pullToRefreshLayout), 300);
        assertTrue(js(city).startsWith(CALL + "downReloadHtml'"));
    }

    /** My account switches its two record pages with their tab art. */
    @Test
    public void myAccountSwitchesRecordPages() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.radio_home4).performClick();
        idle();
        // The account screen is opened by the fourth tab's page asking for useraccount.html
        // through getUrl.
        send(web(frag(main, HomeFragment4.class).getView()), "getUrl", "{\"url\":\"useraccount.html\"}");
        MyNewsActivity account = next(main);
        Fragment_My_news1 consume = frag(account, Fragment_My_news1.class);
        assertEquals("file:///android_asset/consume_record.html", js(web(consume.getView())));

        account.findViewById(R.id.rl_2).performClick();
        idle();
        Fragment_My_news2 integral = frag(account, Fragment_My_news2.class);
        assertTrue(consume.isHidden());
        assertFalse(integral.isHidden());
        assertEquals("file:///android_asset/integral_record.html", js(web(integral.getView())));
        // The image with the _p name follows the page shown: iv_2 takes e16_jf_p while the
        // integral page shows, and iv_1 takes e16_xf_p after switching back.
        assertEquals(R.mipmap.e16_xf, art(account.findViewById(R.id.iv_1)));
        assertEquals(R.mipmap.e16_jf_p, art(account.findViewById(R.id.iv_2)));

        account.findViewById(R.id.rl_1).performClick();
        idle();
        assertFalse(consume.isHidden());
        assertEquals(R.mipmap.e16_xf_p, art(account.findViewById(R.id.iv_1)));
        assertEquals(R.mipmap.e16_jf, art(account.findViewById(R.id.iv_2)));

        // made again, it reuses the two restored pages and adds none over them
        MyNewsActivity again = recreate(account);
        // Exactly 2 fragments after recreation shows that the restored pages were reused and not
        // added again. The hidden states are also kept.
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertFalse(frag(again, Fragment_My_news1.class).isHidden());
        assertTrue(frag(again, Fragment_My_news2.class).isHidden());
    }

    /** The goods page's share button opens the sheet; clients and login are checked, results toasted. */
    @Test
    public void shareSheetChecksClientsAndSharesThePage() throws Exception {
        login();
        WebActivity goods = page(main(), "good_detail.html");
        // On good_detail.html, the right button shows the share image.
        assertEquals(R.mipmap.share, art(goods.findViewById(R.id.right_btn)));
        // getShare gives the title, content and url that the share button later puts on the
        // intent.
        send(goods, "getShare", "{\"title\":\"奶粉\",\"content\":\"好奶粉\",\"url\":\"http://share/1\"}");
        goods.findViewById(R.id.right_btn).performClick();
        Intent share = started(goods);
        // The three extras are joined with "|" so that one assertion checks all of them.
        assertEquals("奶粉|好奶粉|http://share/1", share.getStringExtra("title") + "|" + share.getStringExtra("content") + "|" + share.getStringExtra("url"));
        SharePopActivity sheet = open(share);

        sheet.findViewById(R.id.iv_weixin).performClick();
        // No WeChat package is installed in this environment, so the sheet refuses WeChat.
        assertEquals("您还没有安装微信客户端", toast());
        // The kongjian button is refused for a missing QQ client as well.
        sheet.findViewById(R.id.iv_kongjian).performClick();
        assertEquals("您还没有安装QQ客户端", toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // With the QQ package installed, the QQ and Weibo buttons get past their checks. login()
        // above provides the token that Weibo needs. Both are expected to end in the failure toast
        // without closing the sheet.
        shadowOf(app.getPackageManager()).installPackage(qq);
        for (int id : new int[]{R.id.iv_qq, R.id.iv_weibo}) {
            ShadowToast.reset();
            sheet.findViewById(id).performClick();
            idle();
            assertEquals(" 分享失败", toast());
            assertFalse(sheet.isFinishing());
        }
        // an error with no message still ends in the toast
        ShadowToast.reset();
        // The listener is read from the private field and called with a Throwable that has no
        // message. The toast text must stay the same.
        ReflectionHelpers.<UMShareListener>getField(sheet, "umShareListener").onError(SHARE_MEDIA.QQ, new Throwable());
        assertEquals(" 分享失败", toast());
        sheet.findViewById(R.id.share_cancel).performClick();
        assertTrue(sheet.isFinishing());
        SharePopActivity again = open(share);
        // A tap on the sheet's parent area closes a fresh sheet, just as cancel does.
        again.findViewById(R.id.share_parent_relative).performClick();
        assertTrue(again.isFinishing());
    }

    /** imageBrowse opens the viewer at the key; a tap on the image closes it. */
    @Test
    public void imageViewerOpensAtTheKey() throws Exception {
        MainActivity main = main();
        // Three image urls with key 1 are sent, so the viewer is expected to start on the second
        // image.
        send(web(frag(main, HomeFragment1.class).getView()), "imageBrowse",
                "{\"img\":[\"http://img/1.png\",\"http://img/2.png\",\"http://img/3.png\"],\"key\":1}");
        PhotoViewActivity viewer = next(main);
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages laid out side by side. Only the child whose left
            // edge equals the scroll position is the page shown, and that child is the one tapped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick(); // the page shown
        }
        assertTrue(viewer.isFinishing());
    }
}
