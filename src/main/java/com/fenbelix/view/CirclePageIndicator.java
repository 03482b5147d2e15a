/*
 * Draws a row of circles, one for each page of the attached ViewPager, and fills the circle of the
 * current page. The view registers itself as the pager's page-change listener to track the
 * selected page, and it forwards each of the three events to an optional external listener. An
 * observer on the adapter makes data changes trigger a new measure and redraw. Size and placement
 * share one geometry: a radius of 3 dp, centres three radii apart, and a page count taken from the
 * adapter, which is zero when no pager or adapter is attached.
 */
package com.fenbelix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：ViewPager 每页一个圆点，当前页用 fillColor 填充，其余用 pageColor。
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converted from dp to pixels in the constructor; onMeasure and onDraw both derive spacing and
     * row width from it.
     */
    private float radius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private boolean mCentered = true;
    private boolean mAlignLeft;
    /**
     * Relays adapter changes to notifyDataSetChanged, so a changed page count leads to a new
     * measure.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels: at density 2 the radius is 6 px and the centres sit 18 px apart.
        radius = 3 * getResources().getDisplayMetrics().density;
        paintPage.setColor(Color.LTGRAY);
        paintFill.setColor(Color.WHITE);
    }

    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        paintPage.setColor(pageColor);
        invalidate();
    }

    /**
     * @param isCenter    居中
     * @param isAlignLeft 不居中时靠左，否则靠右
     */
    public void setCentered(boolean isCenter, boolean isAlignLeft) {
        mCentered = isCenter;
        mAlignLeft = isAlignLeft;
        invalidate();
    }

    private int getCount() {
        // Returns zero when no pager or adapter is attached, which makes onDraw return before
        // drawing anything.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // 圆心间距 3 个半径
        float spacing = radius * 3;
        // Row width runs from the left edge of the first circle to the right edge of the last:
        // with radius 6 and 4 pages, 4 × 18 − 6 = 66 px.
        float total = count * spacing - radius;
        float left;
        if (mCentered) {
            // Centred placement ignores horizontal padding and splits the leftover width evenly on
            // both sides.
            left = (getWidth() - total) / 2;
        } else if (mAlignLeft) {
            left = getPaddingLeft();
        } else {
            left = getWidth() - getPaddingRight() - total;
        }
        // Vertical centre of the area between the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each centre sits one radius in from its left edge and steps by spacing; only the
            // index equal to mCurrentPage gets the fill paint.
            canvas.drawCircle(left + radius + i * spacing, cy, radius, i == mCurrentPage ? paintFill : paintPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Same row width that onDraw uses, plus padding, with one extra pixel added before the int
        // cast truncates; resolveSize then fits the result to the parent's measure spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 3 - radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns at once, so the listener is not added a second
        // time.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the previous pager so its page changes stop moving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().registerDataSetObserver(observer);
        }
        // Starts from the pager's current item, then measures again for the new page count.
        mCurrentPage = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Expects a pager to be attached already. It marks the item at once rather than waiting
        // for onPageSelected.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one external listener is held; a new one replaces the old, and null stops the
        // forwarding.
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout is needed because the measured width depends on the page count; invalidate
        // redraws the circles.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection moves the filled circle; scroll offsets are just forwarded, so the fill
        // jumps between circles and does not slide.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
