/*
 * Parses, checks and formats numeric text, with isNumber as the one gate: each converter and
 * formatter tests it first and falls back to zero, the trimmed text, "--" or an empty string.
 * Accepted text may carry thousands separators and an exponent, and commas are removed before
 * Double or BigDecimal parsing. Rounding goes through scaled, which rounds HALF_UP on the decimal
 * text, so "1.005" to two places is "1.01". integerPart and pointPart cut the same rounded string,
 * so a carry such as 1234.996 reaches both parts as "1235." and "00".
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字解析、校验与格式化
 */
public final class NumberUtil {

    /** 分页查询每页行数 */
    private static final int PAGE_ROWS = 20;

    /**
     * Null becomes "", which isNumber rejects, so null input takes each method's fallback.
     */
    private static String text(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    /** 数字，可带千位分隔符(如 DecimalFormat("#,##0.00") 写出的 3,625.00) */
    public static boolean isNumber(String s) {
        // Three forms are accepted. The first is a 1-3 digit lead followed by groups of exactly
        // three, as in "1,234,567" or "3,625.00". The second is plain digits with an optional
        // point and fraction, as in "12" or "1.". The third is a bare fraction such as ".5". Each
        // may carry a sign and an exponent, and "36,25" and "3625,00" fail the grouping.
        return s != null && s.trim().matches("[-+]?(\\d{1,3}(,\\d{3})+(\\.\\d*)?|\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    }

    public static boolean isValidNumber(String s) {
        return isNumber(s);
    }

    public static boolean isLegalNumber(String s) {
        return isNumber(s);
    }

    /** 金额格式: 非负，最多两位小数 */
    public static boolean isMoneyFormat(String s) {
        // No sign, separator or exponent is allowed, and a point needs one or two digits after it,
        // so "-1", "1.234" and "5." all fail.
        return s != null && s.trim().matches("\\d+(\\.\\d{1,2})?");
    }

    public static boolean hasValidDecimalPlaces(String s) {
        return isMoneyFormat(s);
    }

    /** 非数字按0处理 */
    public static Double toDouble(Object o) {
        // Double.valueOf does not take commas, hence the replace; exponent text such as "1.0E-4"
        // parses as it is.
        return isNumber(text(o)) ? Double.valueOf(text(o).replace(",", "")) : Double.valueOf(0);
    }

    public static double toNumber(String s) {
        return toDouble(s).doubleValue();
    }

    public static Double parseNumber(String s) {
        return toDouble(s);
    }

    public static float toFloat(String s) {
        return toDouble(s).floatValue();
    }

    public static long parseLong(String s) {
        return toDouble(s).longValue();
    }

    public static int toInt(Object o) {
        return toDouble(o).intValue();
    }

    public static Integer toInteger(Object o) {
        return Integer.valueOf(toInt(o));
    }

    private static BigDecimal scaled(String s, int scale) {
        // Callers pass only text that isNumber accepts. The BigDecimal is built from the text
        // rather than a double, so no binary error enters the rounding, and "1.25E7" at scale 2
        // becomes 12500000.00.
        return new BigDecimal(s.trim().replace(",", "")).setScale(scale, RoundingMode.HALF_UP);
    }

    /** 保留 scale 位小数(四舍五入)；非数字原样返回 */
    public static String format(Object value, int scale) {
        String s = text(value);
        return isNumber(s) ? scaled(s, scale).toPlainString() : s;
    }

    public static String formatFixed(String s, int scale) {
        return format(s, scale);
    }

    public static String formatNumber(String s, int scale) {
        return format(s, scale);
    }

    /** 非数字显示 "--" */
    public static String formatDisplay(String s, int scale) {
        return isNumber(s) ? format(s, scale) : "--";
    }

    /** 最多保留 scale 位小数，去掉末尾的0 */
    public static String formatScale(String s, int scale) {
        if (!isNumber(s)) return text(s);
        BigDecimal d = scaled(s.trim(), scale).stripTrailingZeros();
        // A value rounded to zero, such as "0.00001" at scale 4, returns "0" rather than "0.0000".
        // toPlainString turns a stripped 1.2E+3 back into "1200".
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** 数量显示为整数 */
    public static String formatCount(String s) {
        // Truncates toward zero and drops separators, so "12.9" and "12.0" give "12" and "1,234.5"
        // gives "1234".
        return isNumber(s) ? String.valueOf(toDouble(s).longValue()) : text(s);
    }

    /** 记录总数换算为页数 */
    public static int formatCount(int records) {
        return toPageCount(records);
    }

    public static int toPageCount(int records) {
        // Ceiling division by PAGE_ROWS: 41 records give (41 + 19) / 20 = 3 pages, 40 give 2, and
        // 0 give 0.
        return (records + PAGE_ROWS - 1) / PAGE_ROWS;
    }

    /** 价格的整数部分(含小数点)，如 1234.56 → "1234."；与 pointPart 同样四舍五入后取，进位时两部分一致；带千位分隔符的保留分隔符 */
    public static String integerPart(String price, boolean fourDecimals) {
        if (!isNumber(price)) return text(price);
        String s = format(price, fourDecimals ? 4 : 2);
        // Scale 2 or 4 always leaves a point in the plain string, so indexOf finds it.
        s = s.substring(0, s.indexOf('.'));
        // Grouping is put back only when the input had it: "3,625.00" becomes "3625" and then
        // "3,625.".
        return (price.contains(",") ? new DecimalFormat("#,##0").format(new BigDecimal(s)) : s) + ".";
    }

    /** 价格的小数部分，四位小数或两位小数 */
    public static String pointPart(String price, boolean fourDecimals) {
        if (!isNumber(price)) return "";
        String s = format(price, fourDecimals ? 4 : 2);
        return s.substring(s.indexOf('.') + 1);
    }

    /** 价格，两位小数，与行情列表一致；type 是调用方的显示类别，不是小数位数 */
    public static String formatPrice(String price, int type) {
        return formatPriceFixed(price, false);
    }

    /** 价格，四位小数品种为四位，其余两位；非数字显示 "--" */
    public static String formatPriceFixed(String price, boolean fourDecimals) {
        return isNumber(price) ? format(price, fourDecimals ? 4 : 2) : "--";
    }

    /** 涨跌(幅)，两位小数，非数字显示 "--"；type 同 formatPrice */
    public static String formatChange(String change, int type) {
        return formatChangeFixed(change, type, false);
    }

    public static String formatChangeFixed(String change, int type, boolean fourDecimals) {
        return formatPriceFixed(change, fourDecimals);
    }

    public static String formatQuantity(String qty) {
        return isNumber(qty) ? formatCount(qty) : "--";
    }
}
