/*
 * Tests the app's start: the splash routing on the stored VERSION value, guide paging with its
 * dots, enter and skip, and what application start-up sets up. The launch, next, nextClass, user,
 * idle and art helpers and the app field are inherited from AppFlow.
 */
package com.torvero.bmmy;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvero.bmmy.activity.GuiderActivity;
import com.umeng.socialize.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppFlow {

    /** The splash fades in, then opens the guide on first run, else the main screen. */
    @Test
    public void splashOpensGuideOnFirstRunElseMain() throws Exception {
        // With no VERSION stored, the launch counts as a first run and leads to the guide.
        Activity splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(GuiderActivity.class, nextClass(splash));

        // VERSION 1 marks the guide as seen, so this launch leads straight to the main screen.
        user().setInt("VERSION", 1);
        splash = launch();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class, nextClass(splash));
    }

    /** The guide pages with its dots, enter on the last page; enter and skip open the main screen once. */
    @Test
    public void guidePagesThenEnterOrSkipOpensMain() throws Exception {
        Activity guide = next(launch());
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View enter = guide.findViewById(R.id.tv_jinru);
        int[] dots = {R.id.radiobutton1, R.id.radiobutton2, R.id.radiobutton3};
        // Pages visited out of order, 1, 2, 0, 2, check that the dot and enter follow the current
        // page in both directions, with enter shown only on index 2, the last page.
        for (int page : new int[]{1, 2, 0, 2}) {
            pager.setCurrentItem(page);
            idle();
            assertTrue(((RadioButton) guide.findViewById(dots[page])).isChecked());
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, enter.getVisibility());
        }
        enter.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class, nextClass(guide));
        // Entering stores VERSION 1, so the following launch skips the guide.
        assertEquals(1, user().getInt("VERSION", 0));
        assertEquals(MainActivity.class, nextClass(launch()));

        // Set back to 0 to get the guide again for the skip button.
        user().setInt("VERSION", 0);
        guide = next(launch());
        guide.findViewById(R.id.bt_tiaoguo).performClick();
        assertEquals(MainActivity.class, nextClass(guide));
    }

    /** Start-up sets up the image loader with its placeholder art, push, share config and chat. */
    @Test
    public void appStartSetsUpImagesPushShareAndChat() {
        assertTrue(ImageLoader.getInstance().isInited());
        ImageView image = new ImageView(app);
        // A null URI makes the loader show its empty-URI image, which start-up sets to
        // muti_default_pic.
        ImageLoader.getInstance().displayImage(null, image);
        assertEquals(R.mipmap.muti_default_pic, art(image));
        assertTrue(JPushInterface.initialized);
        assertEquals("YOUR_WEIXIN_APP_ID", PlatformConfig.weixinId);
        assertEquals("YOUR_QQ_APP_ID", PlatformConfig.qqZoneId);
        // Chat set-up logs a line starting with this text under the logcat: tag, which shows
        // start-up attempted it.
        assertTrue(ShadowLog.getLogsForTag("logcat:").stream().anyMatch(l -> l.msg.startsWith("lsw:MQ init failure")));
    }
}
