/*
 * Binds rows of combo data maps into the xg_trade_combo_do_item layout, reusing row views through
 * a ComboHolder stored in each view's tag. For every non-null row it fills four text fields and
 * attaches a new ComboClickListener that carries this adapter and the row's map. The submit button
 * can therefore act on the exact data shown.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;

import java.util.ArrayList;
import java.util.Map;

public final class ComboAdapter extends BaseListAdapter {

    /**
     * Handler supplied by the creator; it is reachable by any ComboClickListener through the
     * adapter it receives.
     */
    Handler handler;

    public ComboAdapter(final Context context,
        final ArrayList<Map> arrayList,
        final Handler handler) {
        super(context, arrayList);
        this.handler = handler;
    }

    public final View getView(final int position, View convertView,
        final ViewGroup arg2) {
        final ComboHolder comboHolder;
        // A fresh view is inflated only when the list offers none to recycle; recycled views reuse
        // the holder in their tag instead of repeating findViewById.
        if (convertView == null) {
            comboHolder = new ComboHolder();

            // The context must be an Activity, or this cast throws; inflating with a null parent
            // leaves layout params to the list.
            convertView = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.xg_trade_combo_do_item, null);
            comboHolder.timeLimit = (TextView) convertView
                .findViewById(R.id.xg_combo_do_tv_timelimit);
            comboHolder.contMoney = (TextView) convertView
                .findViewById(R.id.xg_combo_do_tv_contmoney);
            comboHolder.comm = (TextView) convertView
                .findViewById(R.id.xg_combo_do_tv_comm);
            comboHolder.taocanName = (TextView) convertView
                .findViewById(R.id.xg_combo_do_tv_taocanname);
            comboHolder.submitButton = (Button) convertView
                .findViewById(R.id.xg_combo_do_btn_submit);
            convertView.setTag(comboHolder);
        } else {
            comboHolder = (ComboHolder) convertView
                .getTag();
        }

        // Values are read as strings; the list comes from the base adapter as given to the
        // constructor.
        final Map<String, String> map = (Map) list.get(position);
        // A null row returns the view unchanged, so a recycled view keeps its previous texts and
        // click listener.
        if (map != null) {
            // A field missing from the row is shown empty, so a recycled view does not keep the
            // previous text.
            if (MapUtil.hasValue(map, "TIMELIMIT")) {
                comboHolder.timeLimit.setText(map.get("TIMELIMIT"));
            } else {
                comboHolder.timeLimit.setText("");
            }
            if (MapUtil.hasValue(map, "CONTMONEY")) {
                comboHolder.contMoney.setText(map.get("CONTMONEY"));
            } else {
                comboHolder.contMoney.setText("");
            }
            if (MapUtil.hasValue(map, "COMM")) {
                comboHolder.comm.setText(map.get("COMM"));
            } else {
                comboHolder.comm.setText("");
            }
            if (MapUtil.hasValue(map, "TAOCANNAME")) {
                comboHolder.taocanName.setText(map
                    .get("TAOCANNAME"));
            } else {
                comboHolder.taocanName.setText("");
            }
            // A new listener is made on every bind so a recycled button always submits the row it
            // now shows, never an earlier one.
            comboHolder.submitButton
                .setOnClickListener(new ComboClickListener(this,
                    map));
        }

        return convertView;
    }
}
