package com.fenbelix.view;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so an implementation can track the bound pager's page changes.
 * setOnPageChangeListener lets callers still receive those events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    /**
     * 绑定到ViewPager
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     *
     * @param view
     * @param initialPosition 初始位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前item
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 页面切换的监听器
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知数据更新
     */
    void notifyDataSetChanged();
}
