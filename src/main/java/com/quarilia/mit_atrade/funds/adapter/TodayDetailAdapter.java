/*
 * Binds today's fund transfer records, each a Map keyed by upper-case field names, to rows showing
 * id, time, direction, amount and status. Rows appear in reverse list order, so the last record
 * comes first. The transfer type and the check and water state codes are mapped to display labels,
 * and the time is reformatted by ResponseUtil.
 */
package com.quarilia.mit_atrade.funds.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 当日流水
 */
public final class TodayDetailAdapter extends BaseListAdapter {

    private Activity mActivity;

    public TodayDetailAdapter(Activity activity, ArrayList array) {
        super(activity, array);
        this.mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodayDetailHolder todayDetailHolder = null;
        if (convertView == null) {
            todayDetailHolder = new TodayDetailHolder(this);
            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.trade_funds_today_detail_item, null);
            todayDetailHolder.compWaterIdView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_compwaterid);
            todayDetailHolder.tradeTimeView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_tradetime);
            todayDetailHolder.tradeTypeView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_tradetype);
            todayDetailHolder.changeMoneyView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_changemoney);
            todayDetailHolder.stateView = (TextView) convertView
                    .findViewById(R.id.trade_funds_today_tv_state);
            convertView.setTag(todayDetailHolder);
        } else {
            todayDetailHolder = (TodayDetailHolder) convertView.getTag();
        }
        // With an empty list the row is returned unbound. Positions are mirrored: with 5 records,
        // position 0 reads index 4 and position 4 reads index 0.
        if (list != null && list.size() > 0) {
            // 倒序显示，最新的流水在最上面
            Map map = (Map) list.get(list.size() - 1 - position);
            // COMPWATERID and CHANGEMONEY are cast to CharSequence, so the map must hold text
            // there or the cast throws.
            todayDetailHolder.compWaterIdView.setText((CharSequence) map
                    .get("COMPWATERID"));
            String date = (String) map.get("TRADETIME");
            ResponseUtil.setTimeText(todayDetailHolder.tradeTimeView,
                    ResponseUtil.RAW_TIME_PATTERN, date, ResponseUtil.DISPLAY_TIME_PATTERN);
            String tradeType = (String) map.get("TRADETYPE");
            // TRADETYPE must be non-null. "0" shows as transfer out, and any other value,
            // including an unknown code, shows as transfer in.
            if (tradeType.equals("0")) {
                tradeType = "转出";
            } else {
                tradeType = "转入";
            }
            todayDetailHolder.tradeTypeView.setText(tradeType);
            todayDetailHolder.changeMoneyView.setText((CharSequence) map
                    .get("CHANGEMONEY"));
            // Status stays empty when CHECKSTATE is missing or null. CHECKSTATE "1" defers to
            // WATERSTATE: 0 success, 1 doubtful, 2 failed, 3 reversed, 4 record not found,
            // anything else empty. "3" or "4" means rejected, and any other value means under
            // review. Codes are compared as strings, so a non-string 1 falls through to under
            // review. For example, "1" with WATERSTATE "2" shows failed.
            String state = "";
            if (map.containsKey("CHECKSTATE") && map.get("CHECKSTATE") != null) {
                Object checkState = map.get("CHECKSTATE");
                if ("1".equals(checkState)) {
                    if (map.containsKey("WATERSTATE")
                            && map.get("WATERSTATE") != null) {
                        Object waterState = map.get("WATERSTATE");
                        if ("0".equals(waterState))
                            state = "成功";
                        else if ("1".equals(waterState))
                            state = "存疑";
                        else if ("2".equals(waterState))
                            state = "失败";
                        else if ("3".equals(waterState))
                            state = "已冲正";
                        else if ("4".equals(waterState))
                            state = "流水不存在";
                    }
                } else if ("3".equals(checkState) || "4".equals(checkState))
                    state = "已否决";
                else
                    state = "审核中";
            }
            todayDetailHolder.stateView.setText(state);
        }
        return convertView;
    }

}
