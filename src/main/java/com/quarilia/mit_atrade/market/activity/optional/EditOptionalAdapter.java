/*
 * Binds each edit-list row to an EditOptionalItem. The name fills the row's text view, and the
 * checkbox shows whether the item's code is in the activity's selectedCodes. A check listener on
 * the box keeps that selection up to date.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;

import java.util.List;

final class EditOptionalAdapter extends ArrayAdapter {
    final AtyEditOptional activity;

    public EditOptionalAdapter(AtyEditOptional activity, List paramList) {
        super(activity, R.layout.jazz_artist_list_item, R.id.artist_albums_textview, paramList);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        //每当滚动、转屏、插入、改变等，都会需要去重新绘制一遍视图项
        View localView = super.getView(position, view, parent);
        OptionalViewHolder holder;
        // When a recycled view is given, ArrayAdapter returns that same view, so a new holder is
        // attached only to a freshly inflated row.
        if ((localView != view) && (localView != null)) {
            holder = new OptionalViewHolder(this.activity, (byte) 0);
            holder.textView = (TextView) localView.findViewById(R.id.artist_name_textview);
            holder.checkBox = (CheckBox) localView.findViewById(R.id.cbDSLV);
            localView.setTag(holder);
        }
        OptionalViewHolder holder1 = (OptionalViewHolder) localView.getTag();
        //获取对应数据
        String s = ((EditOptionalItem) getItem(position)).name;
        holder1.textView.setText(s);

        // The tick comes from selectedCodes rather than from the recycled view, so a reused row
        // never shows the previous item's state.
        if (this.activity.selectedCodes.contains(((EditOptionalItem) getItem(position)).code)) {//如果这个code是已经选中的，则进行选中动作
            holder1.checkBox.setChecked(true);
        } else {
            holder1.checkBox.setChecked(false);
        }
        holder1.checkBox.setTag(((EditOptionalItem) getItem(position)).code);//将选择框设置为当前选择的商品
        // A new listener is set on every bind. Listeners ignore changes not made by a press, so
        // the setChecked calls above never alter the selection, even while a previous listener is
        // still attached.
        holder1.checkBox.setOnCheckedChangeListener(new EditOptionalCheckListener(this));//每一个选择框增加点击事件
        return localView;
    }
}
