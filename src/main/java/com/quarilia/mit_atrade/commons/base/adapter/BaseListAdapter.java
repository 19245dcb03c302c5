/*
 * Base adapter over a list the caller owns, kept by reference: the count is 0 for a null list,
 * items come straight from the list, and each item id equals its position.
 */
package com.quarilia.mit_atrade.commons.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 子类只需实现 getView
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;

    protected List list;

    public BaseListAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public List getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check here, so positions must stay below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
