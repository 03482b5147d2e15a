/*
 * Backs a BaseAdapter with a list that callers fill through getList. getView inflates a row and
 * creates its holder only when no recycled view is passed in, and stores the holder in the view's
 * tag. Every call, new or recycled, then rebinds the holder to the item at that position, so
 * subclasses supply only a layout id and a holder factory.
 */
package com.fenbelix.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器：每行加载 getLayoutResource()，由 getHolder() 的 BaseHolder 绑定。
 */
public abstract class BaseSimpleAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Returned as is by getList, so whatever callers add or remove here is exactly what getCount
     * and getItem report.
     */
    protected List<T> list = new ArrayList<>();

    public BaseSimpleAdapter(Context context) {
        this.context = context;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed before
        // a row.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the row itself, while parent
            // still supplies the layout params.
            convertView = LayoutInflater.from(context).inflate(getLayoutResource(), parent, false);
            holder = getHolder();
            holder.bindViews(convertView);
            // The tag is the only place the holder is kept; the cast in the else branch relies on
            // every row view having been tagged here.
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return convertView;
    }

    protected abstract BaseHolder<T> getHolder();

    protected abstract int getLayoutResource();
}
