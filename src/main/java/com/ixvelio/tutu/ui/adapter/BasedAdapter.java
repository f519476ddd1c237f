/*
 * Holds a list adapter's rows in mList and calls notifyDataSetChanged after each change, so the
 * attached list redraws. getCount and getItem read straight from mList, and getItemId is the
 * position itself. Appends add at the end, top appends insert at index 0, and setList replaces the
 * whole list.
 */
package com.ixvelio.tutu.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器公共父类。setList复制传入的列表，调用方之后清空自己的列表不影响已显示的数据。
 */
public abstract class BasedAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<T>();

    public BasedAdapter() {
    }

    /**
     * Returns the live list; changes made through it are not announced to the list view by this
     * class.
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * null视为空列表
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public void appendEntity(T entity) {
        mList.add(entity);
        notifyDataSetChanged();
    }

    public void appendEntityList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendTopEntity(T entity) {
        mList.add(0, entity);
        notifyDataSetChanged();
    }

    public void appendTopEntityList(List<T> list) {
        if (list != null) {
            // addAll at index 0 keeps the given order: rows [c] plus the top list [a, b] become
            // [a, b, c].
            mList.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
