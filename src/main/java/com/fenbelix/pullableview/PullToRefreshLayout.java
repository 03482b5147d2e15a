/*
 * A RelativeLayout that adds a header and a footer tip view and moves all children by the current
 * pull offset. dispatchTouchEvent turns vertical finger movement into pullDownY or pullUpY at half
 * speed and updates the state and tip text. On release it either starts a refresh or load and
 * parks the content at refreshDist, or springs it back to 0. onLayout places the header just above
 * the shifted content and the footer just below it. refreshFinish clears both offsets and the
 * state.
 */
package com.fenbelix.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局。内容为第一个实现 Pullable 的子 View：
 * 它 canPullDown() 时下拉超过 refreshDist 后松开回调 onRefresh，canPullUp() 时上拉超过 refreshDist 后松开回调 onLoadMore；
 * refreshFinish 结束刷新或加载，内容回到原位。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * INIT is idle or pulled below the threshold. The RELEASE_TO states mean the pull is past
     * refreshDist while still dragging. REFRESHING and LOADING last until refreshFinish is called.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    /**
     * 手指移动距离与内容移动距离之比
     */
    private static final float RATIO = 2;

    private int state = INIT;
    private OnRefreshListener mListener;
    /**
     * 下拉距离（>= 0）与上拉距离（<= 0）
     */
    private float pullDownY;
    private float pullUpY;
    /**
     * Y of the previous event, so each move adds only its own delta.
     */
    private float lastY;
    /**
     * 触发刷新或加载的距离：60dp
     */
    private float refreshDist;
    private TextView headerView;
    private TextView footerView;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp converted to pixels: at density 3 this is 180px, so about 360px of finger movement
        // is needed to trigger.
        refreshDist = 60 * getResources().getDisplayMetrics().density;
        headerView = newTipView(context);
        footerView = newTipView(context);
        // Header and footer are exactly as tall as the trigger distance, so a parked refresh or
        // load shows its tip in full.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
        // Sets the initial tip texts for both views.
        changeState(INIT);
    }

    private TextView newTipView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新或加载
     *
     * @param refreshResult 0 成功，1 失败
     */
    public void refreshFinish(int refreshResult) {
        pullDownY = 0;
        pullUpY = 0;
        changeState(INIT);
        // requestLayout makes onLayout apply the zero offset again.
        requestLayout();
    }

    private void changeState(int to) {
        state = to;
        // INIT resets both texts; every other state changes only the tip it concerns.
        switch (state) {
            case INIT:
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headerView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headerView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footerView.setText("释放立即加载");
                break;
            case LOADING:
                footerView.setText("正在加载...");
                break;
        }
    }

    /**
     * Looked up on every touch event. When no child implements Pullable, pulling is off and events
     * just pass through.
     */
    private Pullable getPullable() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return (Pullable) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable pullable = getPullable();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // RATIO halves the movement: a 40px finger move shifts the content by 20px.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                if (pullable == null) {
                    break;
                }
                // An existing downward pull continues. A new one starts only when not pulled up,
                // the finger moves down and the content reports it can pull down. Nothing happens
                // while loading, so the two pulls never mix.
                if (state != LOADING && (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown()))) {
                    // Clamped at 0, so pushing back up past the origin ends the pull instead of
                    // turning it into a pull-up.
                    pullDownY = Math.max(0, pullDownY + dy);
                    // During a refresh the drag still moves the content, but the state stays
                    // REFRESHING.
                    if (state != REFRESHING) {
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (state != REFRESHING && (pullUpY < 0 || (dy < 0 && pullable.canPullUp()))) {
                    // Clamped at 0 from above, the mirror of the pull-down clamp.
                    pullUpY = Math.min(0, pullUpY + dy);
                    if (state != LOADING) {
                        changeState(-pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                    }
                } else {
                    // Nothing to pull: the event goes to the children unchanged and no layout is
                    // requested.
                    break;
                }
                requestLayout();
                // 拉动时内容不再接收滑动
                ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like a release, so a cancelled gesture can still
                // trigger a refresh.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // 刷新或加载中停在提示处，否则回到原位
                pullDownY = state == REFRESHING ? refreshDist : 0;
                pullUpY = state == LOADING ? -refreshDist : 0;
                requestLayout();
                break;
        }
        // Children still receive every event, possibly rewritten to CANCEL, and returning true
        // keeps the rest of the gesture coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Their sum: positive when pulled down, negative when pulled up.
        int offset = (int) (pullDownY + pullUpY);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                // The header's bottom sits at the content's top. With offset 120 and header height
                // 120 it spans 0 to 120; with offset 0 it sits just above the visible area.
                child.layout(0, offset - child.getMeasuredHeight(), width, offset);
            } else if (child == footerView) {
                // The footer hangs below the bottom edge and rises into view as the offset goes
                // negative.
                child.layout(0, height + offset, width, height + offset + child.getMeasuredHeight());
            } else {
                // This shifts the position that super.onLayout just assigned, so the content moves
                // by exactly offset.
                child.offsetTopAndBottom(offset);
            }
        }
    }

    /**
     * Both callbacks run on the touch thread when a release starts a refresh or a load; the
     * implementer must call refreshFinish when it is done.
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉加载
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
