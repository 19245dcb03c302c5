/*
 * Screen size and unit conversions, using the application's display metrics read afresh on each
 * call.
 */
package com.quarilia.mit_atrade.commons.util.screen;

import android.util.DisplayMetrics;

import com.quarilia.mit_atrade.ATradeApp;

/**
 * 屏幕尺寸与单位换算
 */
public final class ScreenUtil {

    private static DisplayMetrics metrics() {
        return ATradeApp.getInstance().getResources().getDisplayMetrics();
    }

    public static float getScreenWidth() {
        return metrics().widthPixels;
    }

    public static float getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float dipToPx(float dip) {
        return dip * metrics().density;
    }

    public static int dipToPxInt(float dip) {
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipToPx(dip) + 0.5f);
    }

    public static float pxToSp(float px) {
        return px / metrics().scaledDensity;
    }
}
