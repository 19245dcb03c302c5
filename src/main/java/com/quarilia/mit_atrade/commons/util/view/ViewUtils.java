/*
 * Enables or disables every View in a raw list, and checks whether an EditText holds a usable
 * number.
 */
package com.quarilia.mit_atrade.commons.util.view;

import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.List;

/**
 * UI工具类
 */
public final class ViewUtils {

    /**
     * 禁用多个视图
     */
    public static void disableViews(List viewList) {
        // The unchecked cast means a non-View element throws ClassCastException partway through
        // the loop, leaving the earlier views already disabled.
        for (View view : (List<View>) viewList) {
            view.setEnabled(false);
        }
    }

    /**
     * 启用多个视图
     */
    public static void enableViews(List viewList) {
        for (View v : (List<View>) viewList) {
            v.setEnabled(true);
        }
    }

    /**
     * 输入数字框是否有效
     */
    public static boolean isValidNumberInput(EditText editText) {
        String input = editText.getText().toString().trim();
        // Trims first, so "  5 " passes. Empty text and the exact string "0" are rejected before
        // NumberUtil.isNumber is consulted; other spellings of zero depend on that method.
        return !"".equals(input) && !"0".equals(input) && NumberUtil.isNumber(input);
    }
}
