/*
 * Defines the two-step row contract that BaseSimpleAdapter drives: one setup call per inflated row
 * view, then one fill call each time that view shows an item.
 */
package com.fenbelix.Base;

import android.view.View;

/**
 * 一行的视图持有者：bindViews 在该行创建时调用一次，bindData 在每次绑定时调用。
 */
public abstract class BaseHolder<T> {

    public abstract void bindViews(View parentView);

    public abstract void bindData(T item, int position);
}
