/*
 * Robolectric tests of custom views: BannerView auto-scroll and its page indicator, SelectorNumber
 * limits, MyToast styling, the TabRadioButton badge, MyRecordVideo touch callbacks and
 * BezierEvaluator's curve. A recording Canvas subclass turns onDraw output into a list of circle
 * colours and texts, so drawing can be compared as strings. Timed behaviour is driven by advancing
 * the main looper with idleFor.
 */
package com.fenbelix.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.R;
import com.fenbelix.photo.PubBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by the recording canvas; each test gets a new instance, so it starts empty.
     */
    private final List<String> drawn = new ArrayList<>();
    /** records the circles (as "circle:#colour") and texts drawn on it */
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // toHexString gives the ARGB value, e.g. Color.RED gives "ffff0000".
            drawn.add("circle:" + Integer.toHexString(paint.getColor()));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add("text:" + text);
        }
    };

    @Test
    public void bannerAdvancesEveryFiveSecondsAndTheIndicatorFillsTheCurrentPage() {
        BannerView banner = new BannerView(activity);
        ViewPager pager = banner.findViewById(R.id.pager);
        List<Integer> selected = new ArrayList<>();
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // RED is passed as the first colour, which the indicator check below shows on the current
        // page, and GRAY for the others.
        banner.setIndicatorColor(Color.RED, Color.GRAY, true, false);
        // With three items the indicator is shown.
        banner.setData(Arrays.asList(new PubBanner(), new PubBanner(), new PubBanner()));
        assertEquals(View.VISIBLE, banner.indicator.getVisibility());

        for (int i = 0; i < 3; i++) {
            // Each tick of AUTO_SCROLL_TIME moves one page, and the third wraps from 2 back to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerView.AUTO_SCROLL_TIME));
        }
        assertEquals(Arrays.asList(1, 2, 0), selected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerView.AUTO_SCROLL_TIME));
        // A fourth tick moves on again, to page 1.
        assertEquals(1, pager.getCurrentItem());
        banner.indicator.onDraw(canvas);
        String red = "circle:" + Integer.toHexString(Color.RED), gray = "circle:" + Integer.toHexString(Color.GRAY);
        // One circle per page, and only the current page, 1, is red.
        assertEquals(Arrays.asList(gray, red, gray), drawn);

        banner.setData(Arrays.asList(new PubBanner()));
        // A single item hides the indicator.
        assertEquals(View.GONE, banner.indicator.getVisibility());
    }

    @Test
    public void selectorNumberStopsAtMaxWithAToastAndAtOne() {
        SelectorNumber selector = new SelectorNumber(activity);
        selector.setMax(2);
        TextView number = selector.findViewById(R.id.tv_number);
        selector.findViewById(R.id.tv_add).performClick();
        selector.findViewById(R.id.tv_add).performClick();
        assertEquals("2", number.getText().toString());
        // After two add clicks the count shows 2 and the stock toast has been shown, so the
        // maximum both stops the count and warns.
        assertEquals("没有更多库存", toastText());
        for (int i = 0; i < 3; i++) {
            selector.findViewById(R.id.tv_delect).performClick();
        }
        // Three delete clicks from 2 stop at 1, so the count never goes below one.
        assertEquals("1", number.getText().toString());
    }

    @Test
    public void myToastShowsTheMessageInItsStyle() {
        MyToast toast = new MyToast(activity);
        toast.Showred("已保存");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textview);
        assertEquals("已保存", text.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.white), text.getCurrentTextColor());
    }

    @Test
    public void tabRadioButtonDrawsABadgeCappedAt99() {
        TabRadioButton tab = new TabRadioButton(activity);
        // Gives the button a 160x80 size so onDraw has bounds to place the badge.
        tab.layout(0, 0, 160, 80);
        tab.onDraw(canvas);
        // With no number set, nothing is drawn.
        assertTrue(drawn.isEmpty());
        tab.setNum(5);
        tab.onDraw(canvas);
        tab.setNum(120);
        tab.onDraw(canvas);
        // Each badge is a circle plus its text; 120 is shown as "99".
        assertEquals(Arrays.asList("circle:ffff4444", "text:5", "circle:ffff4444", "text:99"), drawn);
    }

    @Test
    public void recordVideoReportsDownAndAnEndOnUpOrCancel() {
        MyRecordVideo video = new MyRecordVideo(activity);
        List<String> events = new ArrayList<>();
        video.setTouchEvent(new MyRecordVideo.TouchEvent() {
            @Override
            public void ACTION_DOWN() {
                events.add("down");
            }

            @Override
            public void ACTION_UP() {
                events.add("up");
            }
        });
        // DOWN, MOVE, UP, DOWN, CANCEL; every event must be consumed.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            assertTrue(video.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0)));
        }
        // MOVE reports nothing, and CANCEL is reported as an up, just like UP.
        assertEquals(Arrays.asList("down", "up", "down", "up"), events);
    }

    @Test
    public void bezierEvaluatorFollowsTheCubicCurve() {
        // At t = 0.5 the cubic weights are 0.125, 0.375, 0.375, 0.125, so x = 37.5 + 12.5 = 50 and
        // y = 37.5 + 37.5 = 75.
        BezierEvaluator evaluator = new BezierEvaluator(new PointF(0, 100), new PointF(100, 100));
        PointF start = new PointF(0, 0), end = new PointF(100, 0);
        assertEquals(new PointF(0, 0), evaluator.evaluate(0, start, end));
        assertEquals(new PointF(100, 0), evaluator.evaluate(1, start, end));
        assertEquals(new PointF(50, 75), evaluator.evaluate(0.5f, start, end));
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom layout, so its text is read from that layout's textview.
        return ((TextView) toast.getView().findViewById(R.id.textview)).getText().toString();
    }
}
