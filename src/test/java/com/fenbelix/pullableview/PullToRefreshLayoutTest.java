/*
 * A Robolectric test pulls a PullToRefreshLayout that holds a Pullable view whose canPullDown and
 * canPullUp answers the test switches, feeding it synthetic drag gestures. Every gesture is
 * wrapped in measure and layout passes at 480x800 so child positions can be read. Listener calls
 * go into a shared list, and the header and footer texts and the content's top offset show the
 * state after each step: a blocked pull, a short pull, a refresh, its end, and then the same for
 * loading.
 */
package com.fenbelix.pullableview;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    /**
     * Pullable view whose answers are plain fields, so the test decides when the layout may start
     * a pull.
     */
    static class Content extends View implements Pullable {
        boolean down, up;

        Content(Context context) {
            super(context);
        }

        @Override
        public boolean canPullDown() {
            return down;
        }

        @Override
        public boolean canPullUp() {
            return up;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PullToRefreshLayout layout = new PullToRefreshLayout(activity);
    private final Content content = new Content(activity);
    private final List<String> calls = new ArrayList<>();
    // the threshold, 60dp, is passed after a drag of twice that
    private final int threshold = (int) (60 * activity.getResources().getDisplayMetrics().density);

    @Test
    public void dragPastTheThresholdRefreshesOrLoadsAndRefreshFinishEndsIt() {
        layout.addView(content);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("load");
            }
        });
        // After content is added, the test expects children 0 and 1 to be the layout's own header
        // and footer TextViews.
        TextView header = (TextView) layout.getChildAt(0), footer = (TextView) layout.getChildAt(1);

        // With canPullDown false nothing may happen; the single "refresh" in the calls list below
        // confirms it.
        drag(2 * threshold + 20);               // content can't be pulled down yet
        content.down = true;
        // 2*60-20 = 100 px of finger gives 50 px of pull, under 60, so the release springs back.
        drag(2 * threshold - 20);               // short of the threshold: back to the top
        assertEquals(0, content.getTop());
        assertEquals("下拉刷新", header.getText().toString());
        drag(2 * threshold + 20);
        assertEquals(Arrays.asList("refresh"), calls);
        assertEquals("正在刷新...", header.getText().toString());
        // While refreshing, the content is held at exactly the threshold.
        assertEquals(threshold, content.getTop());
        layout.refreshFinish(0);
        // refreshFinish only takes effect through a layout pass, so one is run before reading the
        // top.
        layout();
        assertEquals(0, content.getTop());
        assertEquals("下拉刷新", header.getText().toString());

        content.down = false;
        // A negative dy drags upward; with canPullUp false no load may start.
        drag(-(2 * threshold + 20));            // content can't be pulled up
        content.up = true;
        drag(-(2 * threshold + 20));
        assertEquals(Arrays.asList("refresh", "load"), calls);
        assertEquals("正在加载...", footer.getText().toString());
        // While loading, the content is held one threshold above its rest position.
        assertEquals(-threshold, content.getTop());
        layout.refreshFinish(1);
        layout();
        assertEquals(0, content.getTop());
        assertEquals("上拉加载更多", footer.getText().toString());
    }

    private void drag(int dy) {
        // Lays the layout out first so children have positions before the touch starts.
        layout();
        float y = 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Ten even MOVE steps let the layout follow the finger gradually; for dy = 140 the finger
        // passes 414, 428 and so on to 540.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10f, 0));
        }
        // The UP event at the final position makes the layout decide between springing back and
        // refreshing or loading.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 100, y + dy, 0));
        layout();
    }

    private void layout() {
        // EXACTLY specs fix the size at 480x800 whatever the children ask for.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }
}
