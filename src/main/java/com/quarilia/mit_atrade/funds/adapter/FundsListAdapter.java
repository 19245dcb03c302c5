/*
 * Binds FundsItem entries to list rows that show a label, an increase or decrease icon, and a
 * value. Each row is inflated once and its views are cached in a FundsListHolder stored as the
 * row's tag, so recycled rows skip the view lookups. The item's style picks the label color, sign
 * picks the icon and colorType picks the value color.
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
 * 资金信息列表数据适配器
 */
public final class FundsListAdapter extends BaseListAdapter {

    private Activity mActivity;
    
    /**
     * The activity supplies the layout inflater and the color resources.
     */
    public FundsListAdapter(Activity activity, ArrayList list) {
        super(activity, list);
        this.mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundsListHolder listHolder = null;
        // A recycled row keeps every property its views were last given, so each branch below only
        // changes what it sets.
        if (convertView == null) {
            listHolder = new FundsListHolder(this);
            convertView = this.mActivity.getLayoutInflater().inflate(R.layout.jq_trade_funds_list_item, null);
            listHolder.nameView = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_name);
            listHolder.directionView = (ImageView) convertView.findViewById(R.id.jq_trade_funds_item_direc);
            listHolder.valueView = (TextView) convertView.findViewById(R.id.jq_trade_funds_item_value);
            convertView.setTag(listHolder);
        } else {
            listHolder = (FundsListHolder) convertView.getTag();
        }
        FundsItem item = (FundsItem) list.get(position);
        TextView textView = listHolder.nameView;
        textView.setText(item.label);
        // Only styles 2 and 3 set a color. Any other style keeps the color the recycled row last
        // had; for example, a row last shown with style 3 and reused for style 1 stays light gray.
        switch (item.style) {
        case 2:
            textView.setTextColor(mActivity.getResources().getColor(R.color.white));
            break;
        case 3:
            textView.setTextColor(mActivity.getResources().getColor(R.color.light_gray));
            break;
        }
        //设置增减图标
        ImageView imageView = listHolder.directionView;
        // sign 1 shows the add icon, -1 the reduce icon, and 0 a transparent image that keeps the
        // slot's space. Any other value keeps the recycled row's icon.
        switch (item.sign) {
        case 1:
            imageView.setImageResource(R.drawable.ic_add);
            break;
        case -1:
            imageView.setImageResource(R.drawable.ic_reduce);
            break;
        case 0:
            //用Android内置的透明色表示一个空图标
            imageView.setImageResource(android.R.color.transparent); 
            break;
        }
        //设置文字内容及其颜色
        textView = listHolder.valueView;
        textView.setText(item.value);
        // colorType 1 to 3 are white, 8 is red and 4 is green. Any other value keeps the value
        // view's previous color.
        switch (item.colorType) {
        case 1:
        case 2:
        case 3:
            textView.setTextColor(mActivity.getResources().getColor(R.color.white));
            break;
        case 8:
            textView.setTextColor(mActivity.getResources().getColor(R.color.red));
            break;
        case 4:
            textView.setTextColor(mActivity.getResources().getColor(R.color.green));
            break;
        }
        return convertView;
    }
}
