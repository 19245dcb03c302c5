/*
 * Binds the news list rows. Each row shows the item map's TITLE and TIME strings in a layout that
 * is inflated once and then reused through a ViewHolder stored as the view's tag.
 */
package com.quarilia.mit_atrade.information.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 资讯列表适配器
 *
 */
public final class InformationListAdapter extends BaseListAdapter {

    /**
     * 构造资讯列表适配器
     *
     * @param activity 添加获得数据的界面实例
     * @param datas    数据列表
     */
    public InformationListAdapter(Activity activity, ArrayList datas) {
        super(activity, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1.声明界面组件实例
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // 判断该列视图是否需要加载界面待
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.infor_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.infor_item_tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.infor_item_tv_time);
            // The tag keeps the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 2.构造数据实例
        Map subData = (Map) list.get(position);
        if (subData != null) {
            // 设置标题与时间显示
            if (MapUtil.hasValue(subData, "TITLE")) {
                // The cast to CharSequence requires the value to be a string.
                holder.titleView.setText((CharSequence) subData.get("TITLE"));
            }
            if (MapUtil.hasValue(subData, "TIME")) {
                holder.timeView.setText((CharSequence) subData.get("TIME"));
            }
        }
        return convertView;
    }
}
