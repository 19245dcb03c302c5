/*
 * Arithmetic on doubles done through BigDecimal built from Double.toString, so 0.1 is taken as
 * exactly 0.1 and add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数四则运算(避免 double 误差)
 */
public final class DecimalCalculator {

    private static BigDecimal big(double v) {
        // A NaN or infinite argument makes this throw NumberFormatException.
        return new BigDecimal(Double.toString(v));
    }

    public static double add(double a, double b) {
        return big(a).add(big(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return big(a).subtract(big(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return big(a).multiply(big(b)).doubleValue();
    }

    /** 除法，保留10位小数(四舍五入) */
    public static double div(double a, double b) {
        // Division by zero throws ArithmeticException.
        return big(a).divide(big(b), 10, RoundingMode.HALF_UP).doubleValue();
    }
}
