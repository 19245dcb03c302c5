/*
 * Binds each held package row to its name, commission, quota and validity views, reusing a
 * recycled row when one is passed in.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的套餐: the packages the account holds (011040).
 */
public final class ComboListAdapter extends BaseListAdapter {

    public ComboListAdapter(final Activity activity, final ArrayList<Object> arrayList) {
        super(activity, arrayList);
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.xg_trade_combo_my_item, null);
        }
        // Values are used as strings, and a missing field set alone shows empty text. The quota
        // shows usable over total: for example, 3 and 10 give "3/10", and a missing part is
        // concatenated as "null".
        final Map<String, String> map = (Map) list.get(position);
        ((TextView) convertView.findViewById(R.id.xg_combo_my_item_tv_name)).setText(map.get("TAOCANNAME"));
        ((TextView) convertView.findViewById(R.id.xg_combo_my_item_tv_comm)).setText(map.get("COMM"));
        ((TextView) convertView.findViewById(R.id.xg_combo_my_item_tv_quota)).setText(map.get("USEABLE_QUOTA") + "/" + map.get("QUOTA"));
        ((TextView) convertView.findViewById(R.id.xg_combo_my_item_tv_valid_date)).setText(map.get("VALID_DATE"));
        return convertView;
    }
}
