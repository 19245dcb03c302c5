/*
 * Static helpers for server responses held as Maps: success and content checks on STATE, DATAS and
 * MSG, and a network check before requests. It also has display helpers for rise and fall colors,
 * time reformatting, colored text and HTML text.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应答检查、请求前检查与显示用的通用方法
 */
public final class ResponseUtil {

    public static final String RAW_TIME_PATTERN = "yyyyMMddHHmmss";
    public static final String DISPLAY_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The color fields are mutable static ints; assigning new values changes what getPriceColor
     * returns.
     */
    public static int colorUp = 0xFFE53935;
    public static int colorDown = 0xFF2E9E3E;
    public static int colorNeutral = 0xFF999999;
    public static int colorDefault = 0xFF999999;
    public static int primaryTextColor = 0xFFFFFFFF;
    public static int secondaryTextColor = 0xFFB0B0B0;
    public static int backgroundColor = 0xFF101010;

    /**
     * These constants copy the colors once, when the class initialises, so later changes to
     * colorUp, colorDown or colorDefault do not reach them.
     */
    public static final int BUY_STYLE = colorUp;
    public static final int SELL_STYLE = colorDown;
    public static final int BASE_STYLE = colorDefault;

    /** STATE 为 "0" 表示成功 */
    public static boolean isSuccess(Map response) {
        // STATE is compared by its toString, so both the string "0" and an Integer 0 count as
        // success, while "00" does not.
        return response != null && response.get("STATE") != null && "0".equals(response.get("STATE").toString());
    }

    /** 应答非空且带 STATE */
    public static boolean isValid(Map response) {
        return MapUtil.hasKey(response, "STATE");
    }

    /** DATAS 非空 */
    public static boolean hasData(Map response) {
        if (response == null || response.get("DATAS") == null) return false;
        Object datas = response.get("DATAS");
        // A List counts as data when it is non-empty; any other value counts when its text is not
        // blank.
        return datas instanceof List ? !((List) datas).isEmpty() : datas.toString().trim().length() > 0;
    }

    public static boolean hasMsg(Map response) {
        return MapUtil.hasText(response, "MSG");
    }

    /** 请求前检查: 网络是否可用 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, gives false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 与参考价比较: 高红、低绿、平为中性色 */
    public static int getPriceColor(String price, String refPrice) {
        // Non-numeric input on either side gives the neutral color; for example, price "10.2"
        // against reference "10.0" gives colorUp.
        if (!NumberUtil.isNumber(price) || !NumberUtil.isNumber(refPrice)) return colorNeutral;
        int cmp = NumberUtil.toDouble(price).compareTo(NumberUtil.toDouble(refPrice));
        return cmp > 0 ? colorUp : cmp < 0 ? colorDown : colorNeutral;
    }

    /** 把 fromPattern 的时间串按 toPattern 显示；无法解析时原样显示 */
    public static void setTimeText(TextView view, String fromPattern, String time, String toPattern) {
        String text = time == null ? "" : time;
        // Any failure, including a pattern mismatch, leaves text as the original string, or as
        // empty text when time is null.
        try {
            text = new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time));
        } catch (Exception e) {
            // 保持原文
        }
        view.setText(text);
    }

    /** 文字用 style 色，视图底色文字用 baseStyle 色 */
    public static void setColoredText(TextView view, int style, String text, int baseStyle) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // The span covers the whole text, so style overrides baseStyle for these characters;
        // baseStyle stays as the view's own text color.
        span.setSpan(new ForegroundColorSpan(style), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setTextColor(baseStyle);
        view.setText(span);
    }

    /** null 变为空串 */
    public static String toSafeString(String s) {
        return s == null ? "" : s;
    }

    /** 还原转义的 HTML 标记，纯文本换行转为 HTML 换行 */
    public static String toHtml(String s) {
        // &amp; is decoded last, so "&amp;lt;" becomes the text "&lt;" rather than "<"; \r\n is
        // replaced before \n, so each CRLF pair yields a single <br/>.
        return toSafeString(s).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&").replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}
