/*
 * Binds FundsItem entries to the same row layout as FundsListAdapter but shows only the label and
 * value. It hides the direction icon and sets no colors. Views are cached in a FundsSimpleHolder
 * kept as the row tag.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.funds.FundsItem;

import java.util.ArrayList;

/**
 * 资金信息简易列表数据适配器
 */
public final class FundsSimpleAdapter extends BaseListAdapter {

    private Activity mActivity;
    
    public FundsSimpleAdapter(Activity activity, ArrayList list) {
        super(activity, list);
        mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundsSimpleHolder listHolder = null;
        if (convertView == null) {
            listHolder = new FundsSimpleHolder(this);
            // Reuses the FundsListAdapter row layout, so the view ids below must exist in it.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.jq_trade_funds_list_item, null);
            listHolder.nameView = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_name);
            listHolder.directionView = (ImageView) convertView.findViewById(R.id.jq_trade_funds_item_direc);
            listHolder.valueView = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_value);
            convertView.setTag(listHolder);
        } else {
            listHolder = (FundsSimpleHolder) convertView.getTag();
        }
        //隐藏全部增减图标
        listHolder.directionView.setVisibility(View.GONE);
        //取得Item并显示
        FundsItem item = (FundsItem) list.get(position);
        // Text colors come only from the layout, since this adapter never sets them.
        listHolder.nameView.setText(item.label);
        listHolder.valueView.setText(item.value);
        return convertView;
    }
}
