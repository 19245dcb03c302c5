/*
 * Binds cancellable limit orders with a checkbox per row. checkedKeys keeps the keys from
 * orderKey, so ticks survive recycling and refreshes. Each user toggle updates the set and posts
 * message 0 to the handler, with arg1 0 for checked or 1 for unchecked and the key as obj. The
 * handler can therefore track the selection from the messages alone.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 可撤指价单列表：勾选/取消时向handler发送消息0，arg1为0选中、1取消，obj为"BUYORSAL,WAREID,FDATE,SERIALNO"
 */
public final class OtcTradeAdapter extends BaseListAdapter {
    final Handler handler;
    /** 已勾选的委托键，刷新列表后保持勾选状态 */
    final Set checkedKeys = new HashSet();

    public OtcTradeAdapter(Context context, ArrayList list, Handler handler) {
        super(context, list);
        this.handler = handler;
    }

    /**
     * The key joins four fields with commas: B, A01, d1 and 7 give "B,A01,d1,7". Missing fields
     * leave empty segments, such as "B,,,7".
     */
    static String orderKey(Map row) {
        return PositionAdapter.text(row, "BUYORSAL") + "," + PositionAdapter.text(row, "WAREID") + ","
                + PositionAdapter.text(row, "FDATE") + "," + PositionAdapter.text(row, "SERIALNO");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.otc_trade_revoke_list_item, parent, false);
        }
        Map row = (Map) list.get(position);
        ((TextView) convertView.findViewById(R.id.otc_revoke_item_ware_name)).setText(PositionAdapter.text(row, "WARENAME"));
        TextView buyOrSal = (TextView) convertView.findViewById(R.id.otc_revoke_item_buyorsal);
        // BUYORSAL "B" becomes "1", so setDirection shows a red 买; any other value becomes "2", a
        // green 卖.
        PositionAdapter.setDirection(context, buyOrSal, "B".equals(row.get("BUYORSAL")) ? "1" : "2");
        // OPENFLAT "C" appends 平 and anything else appends 建, giving text such as "买平".
        buyOrSal.append("C".equals(row.get("OPENFLAT")) ? "平" : "建");
        ((TextView) convertView.findViewById(R.id.otc_revoke_item_price)).setText(PositionAdapter.text(row, "ORDER_PRICE"));
        ((TextView) convertView.findViewById(R.id.otc_revoke_item_num)).setText(PositionAdapter.text(row, "ORDER_NUM"));
        ((TextView) convertView.findViewById(R.id.otc_revoke_item_stop)).setText(
                "止损 " + PositionAdapter.text(row, "DOWNPRICE") + "  止盈 " + PositionAdapter.text(row, "UPPRICE"));
        // Final, so the listener below captures this row's key rather than a later one.
        final String key = orderKey(row);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.otc_revoke_item_checkbox);
        // The old listener must be removed first. Otherwise setChecked on a recycled row would
        // fire the previous row's listener, which would change that row's key in the set and send
        // the handler a message no user made.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedKeys.contains(key));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    checkedKeys.add(key);
                } else {
                    checkedKeys.remove(key);
                }
                Message msg = handler.obtainMessage(0);
                // arg1 is 0 for checked and 1 for unchecked.
                msg.arg1 = checked ? 0 : 1;
                msg.obj = key;
                msg.sendToTarget();
            }
        });
        return convertView;
    }
}
