/*
 * Adds a selection checkbox to the four-column rows of cancellable orders. The checked state lives
 * in checkedKeys, keyed by each row's "ORDERNO,WAREID" tag, so it survives row recycling and list
 * refreshes. getView restores the state, onCheckedChanged keeps the set in step, and onClick
 * repaints the row and tells the handler.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E144.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可撤委托：委托编号 / 商品 / 委托价/量 / 预扣保证金，每行一个复选框，其tag为 "ORDERNO,WAREID"。
 * 直接点选复选框时向handler发送10007 (arg1 20002 选中, 20003 取消)。
 */
public final class RevokeOrderAdapter extends ColumnsAdapter
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private final Handler handler;
    /**
     * Holds checkbox tags. For example, ORDERNO 123 and WAREID 456 give "123,456"; a missing field
     * is concatenated as "null".
     */
    private final Set checkedKeys = new HashSet();

    public RevokeOrderAdapter(Context context, ArrayList list, Handler handler) {
        super(context, list);
        this.handler = handler;
    }

    @Override
    String[] columns(Map row) {
        return new String[]{value(row, "ORDERNO"), wareWithSide(row),
                value(row, "TRUSTPRICE") + "/" + value(row, "TRUSTNUM"), value(row, "YKBAIL")};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Map row = (Map) list.get(position);
        CheckBox box = (CheckBox) view.findViewById(R.id.cb_selected);
        box.setVisibility(View.VISIBLE);
        // The listener is removed while the tag and state are restored, so binding does not run
        // onCheckedChanged; it is attached again afterwards.
        box.setOnCheckedChangeListener(null);
        box.setTag(row.get("ORDERNO") + "," + row.get("WAREID"));
        box.setChecked(checkedKeys.contains(box.getTag()));
        view.setBackgroundResource(box.isChecked() ? R.drawable.bg_list_item_active : R.drawable.bg_list_item);
        box.setOnCheckedChangeListener(this);
        box.setOnClickListener(this);
        return view;
    }

    /** 取消全部选中 */
    public final void clearSelection() {
        checkedKeys.clear();
        // The redraw makes getView uncheck every visible row, since the set is now empty.
        notifyDataSetChanged();
    }

    @Override
    public final void onCheckedChanged(CompoundButton box, boolean checked) {
        if (checked) {
            checkedKeys.add(box.getTag());
        } else {
            checkedKeys.remove(box.getTag());
        }
    }

    @Override
    public final void onClick(View view) {
        CheckBox box = (CheckBox) view;
        ((View) box.getParent()).setBackgroundResource(box.isChecked() ? R.drawable.bg_list_item_active : R.drawable.bg_list_item);
        // On a click, CompoundButton has already toggled and run onCheckedChanged, so isChecked is
        // the new state and the set is current when the message is sent.
        handler.obtainMessage(10007, box.isChecked() ? 20002 : 20003, 0, box.getTag()).sendToTarget();
    }
}
