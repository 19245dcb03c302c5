/*
 * Shows cancellable orders with a check box per row and keeps each row's checked state in
 * checkedStates, keyed by position. Row views are recycled through a RevokeHolder in the view tag.
 * Each bind hands the check box a RevokeCheckListener for its position, which updates
 * checkedStates and notifies the handler. The map is stored as the check box tag so the handler
 * receives the order itself.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RevokeAdapter extends BaseListAdapter {

    Handler handler;
    /**
     * Keys are boxed Integer positions and values Boolean; entries exist only for positions
     * present when the adapter was built.
     */
    Map checkedStates = new HashMap();

    public RevokeAdapter(final Activity ctx, final ArrayList<? extends Map> data, final Handler mHandler) {
        super(ctx, data);
        this.handler = mHandler;
        // Every row starts unchecked: key and i both run from 0 to size - 1, so a list of 3 gives
        // keys 0, 1 and 2 set to false.
        int key = 0;
        int i = 0;
        while (i < data.size()) {
            this.checkedStates.put(key, Boolean.valueOf(false));
            i++;
            key++;
        }
    }

    public final View getView(final int position,
        View convertView, final ViewGroup arg2) {
        final RevokeHolder revokeHolder;
        // Views are inflated only when none can be recycled; otherwise the holder from the tag is
        // reused.
        if (convertView == null) {
            revokeHolder = new RevokeHolder();

            convertView = ((Activity) context)
                .getLayoutInflater().inflate(
                    R.layout.xg_trade_revoke_list_item, null);
            revokeHolder.buyOrSal = (TextView) convertView
                .findViewById(R.id.xg_revoke_item_tv_buyorsal);
            revokeHolder.wareName = (TextView) convertView
                .findViewById(R.id.xg_revoke_item_tv_warename);
            revokeHolder.wareId = (TextView) convertView
                .findViewById(R.id.xg_revoke_item_tv_wareid);
            revokeHolder.price = (TextView) convertView
                .findViewById(R.id.xg_revoke_item_tv_price);
            revokeHolder.bailMoney = (TextView) convertView
                .findViewById(R.id.xg_revoke_item_tv_bailmoney);
            revokeHolder.num = (TextView) convertView
                .findViewById(R.id.xg_revoke_item_tv_num);
            revokeHolder.contNum = (TextView) convertView
                .findViewById(R.id.xg_revoke_item_tv_contnum);
            revokeHolder.checkBox = ((CheckBox) convertView
                .findViewById(R.id.xg_revoke_item_checkbox));

            convertView.setTag(revokeHolder);
        } else {
            revokeHolder = (RevokeHolder) convertView
                .getTag();
        }

        final Map<String, String> map = (Map) list.get(position);
        if (map != null) {
            // B shows 买 in the buy style and S shows 卖 in the sell style; any other value leaves
            // the text as it was.
            if (MapUtil.hasValue(map, "BUYORSAL")) {
                if (map.get("BUYORSAL").equals(
                    "B")) {
                    ResponseUtil.setColoredText(
                        revokeHolder.buyOrSal,
                        ResponseUtil.BUY_STYLE,
                        "买", ResponseUtil.BASE_STYLE);
                } else if (map.get("BUYORSAL")
                    .equals("S")) {
                    ResponseUtil.setColoredText(
                        revokeHolder.buyOrSal,
                        ResponseUtil.SELL_STYLE,
                        "卖", ResponseUtil.BASE_STYLE);
                }
            }
            if (MapUtil.hasValue(map, "WARENAME")) {
                revokeHolder.wareName
                    .setText(map.get("WARENAME"));
            }
            if (MapUtil.hasValue(map, "WAREID")) {
                revokeHolder.wareId.setText(map
                    .get("WAREID"));
            }
            // Price, margin money and both counts are shown through NumberUtil.format with 2 as
            // the second argument.
            if (MapUtil.hasValue(map, "PRICE")) {
                revokeHolder.price
                    .setText(NumberUtil.format(
                        map.get("PRICE"), 2));
            }
            if (MapUtil.hasValue(map, "BAILMONEY")) {
                revokeHolder.bailMoney
                    .setText(NumberUtil
                        .format(map.get("BAILMONEY"),
                            2));
            }
            if (MapUtil.hasValue(map, "NUM")) {
                revokeHolder.num.setText(NumberUtil
                    .format(map.get("NUM"), 2));
            }
            if (MapUtil.hasValue(map, "CONTNUM")) {
                revokeHolder.contNum
                    .setText(NumberUtil
                        .format(map.get("CONTNUM"),
                            2));
            }
            // The tag carries the row's map so the listener can send the order itself to the
            // handler.
            revokeHolder.checkBox.setTag(map);
            // The listener is replaced before setChecked, so a state change caused by rebinding a
            // recycled box is written under this position, not the old row's. Such a change also
            // posts a message to the handler.
            revokeHolder.checkBox
                .setOnCheckedChangeListener(
                    new RevokeCheckListener(this, position));
            // Restores the stored state; a position with no entry in checkedStates would fail when
            // unboxing.
            revokeHolder.checkBox
                .setChecked(((Boolean) this.checkedStates
                    .get(position)).booleanValue());
        }

        return convertView;
    }
}
