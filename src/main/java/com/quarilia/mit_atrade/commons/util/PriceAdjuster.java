/*
 * Moves the price typed in an order field one tick up or down, using the tick size the ware map
 * holds under the caller's key. It keeps the result between the limit-down and limit-up prices and
 * writes it back. It returns 0 on success, or EMPTY_PRICE or OUT_OF_LIMIT, leaving the field
 * unchanged on error.
 */
package com.quarilia.mit_atrade.commons.util;

import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.number.DecimalCalculator;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.Map;

/**
 * 委托价格按最小变动价位加减
 */
public final class PriceAdjuster {

    /** 输入为空或不是数字 */
    public static final int EMPTY_PRICE = 10001;

    /** 输入价格不在跌停价与涨停价之间 */
    public static final int OUT_OF_LIMIT = 10002;

    public static int raise(EditText input, Map ware, String tickKey) {
        return step(input, ware, tickKey, true);
    }

    public static int reduce(EditText input, Map ware, String tickKey) {
        return step(input, ware, tickKey, false);
    }

    /** 价格加/减一个价位，结果限制在涨跌停之间(涨跌停为0表示不限) */
    private static int step(EditText input, Map ware, String tickKey, boolean up) {
        String text = input.getText().toString().trim();
        if (!NumberUtil.isNumber(text)) return EMPTY_PRICE;
        double price = NumberUtil.toDouble(text);
        double limitUp = NumberUtil.toDouble(ware.get("LIMITUP"));
        double limitDown = NumberUtil.toDouble(ware.get("LIMITDOWN"));
        // A limit of 0 or less is not applied; a typed price that is already outside an applied
        // limit is rejected before any step.
        if ((limitUp > 0 && price > limitUp) || (limitDown > 0 && price < limitDown)) return OUT_OF_LIMIT;
        double tick = NumberUtil.toDouble(ware.get(tickKey));
        price = up ? DecimalCalculator.add(price, tick) : DecimalCalculator.sub(price, tick);
        // Example: price 10.49 with tick 0.02 and limit up 10.5 gives 10.51, which is clamped to
        // 10.5.
        if (limitUp > 0 && price > limitUp) price = limitUp;
        if (limitDown > 0 && price < limitDown) price = limitDown;
        if (price < 0) price = 0;
        input.setText(NumberUtil.formatScale(String.valueOf(price), 4));
        // Moves the cursor to the end of the new text.
        input.setSelection(input.getText().length());
        return 0;
    }
}
