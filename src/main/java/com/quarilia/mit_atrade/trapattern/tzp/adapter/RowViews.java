/*
 * Shared row binder for these list adapters: bind fills up to five TextViews of one inflated
 * layout, caching them as the row's tag for reuse. The helpers turn response-map fields into
 * display strings, with null standing for a missing field.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.Map;

/**
 * 列表行：最多五列文本，未用到的列隐藏
 */
final class RowViews {
    /**
     * The five entries cap how many texts bind can show; any extra texts are ignored.
     */
    private static final int[] COLUMNS = {R.id.tzp_item_col1, R.id.tzp_item_col2, R.id.tzp_item_col3,
            R.id.tzp_item_col4, R.id.tzp_item_col5};

    private RowViews() {
    }

    static View bind(Context context, View convertView, String... texts) {
        TextView[] cells;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tzp_list_item, null);
            cells = new TextView[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++) {
                cells[i] = (TextView) convertView.findViewById(COLUMNS[i]);
            }
            convertView.setTag(cells);
        } else {
            // A recycled row must come from this method, since its tag is read back as the cached
            // cell array.
            cells = (TextView[]) convertView.getTag();
        }
        for (int i = 0; i < cells.length; i++) {
            cells[i].setVisibility(i < texts.length ? View.VISIBLE : View.GONE);
            // Color is reset on every bind so a red or green cell left by colorBySign does not
            // carry over to a reused row.
            cells[i].setTextColor(context.getResources().getColor(R.color.dark_gray));
            cells[i].setText(i < texts.length && texts[i] != null ? texts[i] : "--");
        }
        return convertView;
    }

    /** 盈亏列按正负着色：正红负绿 */
    static void colorBySign(Context context, View row, int column, String value) {
        // Zero and non-numbers keep the gray set by bind; e.g. "12" turns red and "-3" green.
        if (NumberUtil.isNumber(value) && NumberUtil.toDouble(value) != 0) {
            ((TextView[]) row.getTag())[column].setTextColor(context.getResources()
                    .getColor(NumberUtil.toDouble(value) > 0 ? R.color.red : R.color.green));
        }
    }

    static String text(Map item, String key) {
        Object value = item.get(key);
        return value == null ? null : value.toString();
    }

    static String name(Map item) {
        String name = text(item, "WARENAME");
        // Name, then the id on a second line; with no WARENAME only WAREID shows, and a missing
        // WAREID after a name prints as null.
        return name == null ? text(item, "WAREID") : name + "\n" + text(item, "WAREID");
    }

    static String direction(Map item) {
        String bs = text(item, "BUYORSAL");
        return "B".equals(bs) ? "买" : "S".equals(bs) ? "卖" : bs;
    }

    static String pair(Map item, String first, String second) {
        String a = text(item, first), b = text(item, second);
        return (a == null ? "--" : a) + "/" + (b == null ? "--" : b);
    }
}
