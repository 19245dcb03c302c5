// Stand-in for the bundled chart library (achartengine fork, GraphicalView): draws a time-sharing line/volume or K-line candles/volume from the rows it is given; K-lines pan.
package com.quarilia.mit_atrade.third.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.quarilia.mit_atrade.third.achartengine.listener.OnPanListener;
import com.quarilia.mit_atrade.third.achartengine.series.KLineSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGraphicalView extends View {

    private static final int TS_PRICE = 0, TS_VOLUME = 1, K_LINE = 2, K_VOLUME = 3;
    private static final int UP = 0xFFFF3B30, DOWN = 0xFF00B050;

    /** The chart model: its renderer is the view's renderer. */
    public static final class Chart {
        public final ChartRenderer renderer;

        Chart(ChartRenderer renderer) {
            this.renderer = renderer;
        }
    }

    public final ChartRenderer renderer = new ChartRenderer();
    public final Chart chart = new Chart(renderer);
    /** The rows last drawn. */
    public List dataPoints = new ArrayList();
    /** Pan of the current gesture in x units (negative: towards older bars), neutral value, last move's pan, fling threshold. */
    public double offset, maxOffset, lastOffset, threshold;
    public boolean flinging;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int kind = TS_PRICE;
    private OnPanListener panListener;
    private VelocityTracker velocityTracker;
    private float lastX;

    public MyGraphicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public final void setOnChartScrollListener(OnPanListener listener) {
        panListener = listener;
    }

    /** Time-sharing rows (NEWPRICE, AVGPRICE, NOWNUM); type "0" draws the price line, "1" the volume. Sections (BEGINTIME/ENDTIME "HHmm") set the x length. */
    public final void drawTimeSharing(ArrayList data, List sections, String type) {
        kind = "1".equals(type) ? TS_VOLUME : TS_PRICE;
        KLineSeries series = new KLineSeries();
        for (Object row : data) {
            double price = num(row, "NEWPRICE");
            if (!Double.isNaN(price)) {
                series.add(price, num(row, "AVGPRICE"), num(row, "NOWNUM"));
            }
        }
        dataPoints = data;
        renderer.setSeries(series);
        renderer.setXAxisMin(1);
        renderer.setXAxisMax(Math.max(Math.max(sectionMinutes(sections), series.size()), 1));
        repaint();
    }

    /** K-line rows (OPENPRICE, HIGHPRICE, LOWPRICE, CLOSEPRICE or NEWPRICE, TOTALNUM); type "2" draws candles, "3" the volume. */
    public final void drawKLine(ArrayList data, String type, int visibleCount, boolean atFirstPage, int page) {
        kind = "3".equals(type) ? K_VOLUME : K_LINE;
        KLineSeries series = new KLineSeries();
        for (Object row : data) {
            double close = num(row, "CLOSEPRICE");
            series.add(num(row, "OPENPRICE"), num(row, "HIGHPRICE"), num(row, "LOWPRICE"),
                    Double.isNaN(close) ? num(row, "NEWPRICE") : close, num(row, "TOTALNUM"));
        }
        dataPoints = data;
        renderer.setSeries(series);
        double min = atFirstPage ? Math.max(1, series.size() - visibleCount + 1) : 1;
        renderer.setXAxisMin(min);
        renderer.setXAxisMax(min + visibleCount - 1);
        repaint();
    }

    public final void repaint() {
        postInvalidate();
    }

    private static double num(Object row, String key) {
        Object value = row instanceof Map ? ((Map) row).get(key) : null;
        try {
            return value == null ? Double.NaN : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int sectionMinutes(List sections) {
        int total = 0;
        if (sections != null) {
            for (Object section : sections) {
                int start = minutes(section, "BEGINTIME"), end = minutes(section, "ENDTIME");
                if (start >= 0 && end >= 0) {
                    total += end >= start ? end - start : end + 1440 - start;
                }
            }
        }
        return total;
    }

    private static int minutes(Object section, String key) {
        Object value = section instanceof Map ? ((Map) section).get(key) : null;
        String digits = value == null ? "" : value.toString().replace(":", "").trim();
        if (digits.length() < 3 || !digits.matches("\\d+")) {
            return -1;
        }
        int hhmm = Integer.parseInt(digits.substring(0, Math.min(4, digits.length())));
        return hhmm / 100 * 60 + hhmm % 100;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || (kind != K_LINE && kind != K_VOLUME) || renderer.getSeriesCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        double unit = getWidth() / (renderer.getMaxX() - renderer.getMinX() + 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                offset = lastOffset = 0;
                flinging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastOffset = unit > 0 ? (lastX - event.getX()) / unit : 0;
                lastX = event.getX();
                offset += lastOffset;
                pan(lastOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (unit > 0 && Math.abs(velocity) > 1000) {
                    flinging = true;
                    lastOffset = -velocity / unit / 4;
                    pan(lastOffset);
                    flinging = false;
                }
                break;
        }
        return true;
    }

    private void pan(double shift) {
        double min = renderer.getMinX(), width = renderer.getMaxX() - min;
        int size = renderer.getSeries(0).size();
        double newMin = Math.max(1, Math.min(Math.max(1, size - width), min + shift));
        renderer.setXAxisMin(newMin);
        renderer.setXAxisMax(newMin + width);
        invalidate();
        if (panListener != null) {
            panListener.onPan();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        float pad = paint.getTextSize() / 2, left = pad, top = pad, right = getWidth() - pad, bottom = getHeight() - pad;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0xFF333333);
        for (int i = 0; i <= 4; i++) {
            float y = top + (bottom - top) * i / 4;
            canvas.drawLine(left, y, right, y, paint);
        }
        if (renderer.getSeriesCount() == 0 || right <= left || bottom <= top) {
            return;
        }
        KLineSeries series = (KLineSeries) renderer.getSeries(0);
        double minX = renderer.getMinX(), maxX = renderer.getMaxX();
        int from = Math.max(1, (int) Math.ceil(minX)), to = Math.min(series.size(), (int) Math.floor(maxX));
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (int x = from; x <= to; x++) {
            double[] v = series.get(x);
            for (int k : valueIndexes()) {
                if (!Double.isNaN(v[k])) {
                    lo = Math.min(lo, v[k]);
                    hi = Math.max(hi, v[k]);
                }
            }
        }
        if (lo > hi) {
            return;
        }
        if (kind == TS_VOLUME || kind == K_VOLUME) {
            lo = 0;
        }
        if (hi == lo) {
            hi = lo + 1;
        }
        float unit = (float) ((right - left) / (maxX - minX + 1));
        Path price = new Path(), average = new Path();
        boolean priceStarted = false, averageStarted = false;
        for (int x = from; x <= to; x++) {
            double[] v = series.get(x);
            float cx = (float) (left + (x - minX + 0.5) * unit);
            float half = Math.max(1f, unit * 0.35f);
            if (kind == TS_PRICE) {
                priceStarted = lineTo(price, priceStarted, cx, y(v[0], lo, hi, top, bottom));
                if (!Double.isNaN(v[1])) {
                    averageStarted = lineTo(average, averageStarted, cx, y(v[1], lo, hi, top, bottom));
                }
            } else if (kind == TS_VOLUME || kind == K_VOLUME) {
                double volume = kind == TS_VOLUME ? v[2] : v[4];
                if (!Double.isNaN(volume)) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(kind == K_VOLUME && v[3] < v[0] ? DOWN : kind == K_VOLUME ? UP : Color.YELLOW);
                    canvas.drawRect(cx - half, y(volume, lo, hi, top, bottom), cx + half, bottom, paint);
                }
            } else if (!Double.isNaN(v[0]) && !Double.isNaN(v[3])) {
                paint.setColor(v[3] < v[0] ? DOWN : UP);
                paint.setStyle(Paint.Style.FILL);
                if (!Double.isNaN(v[1]) && !Double.isNaN(v[2])) {
                    canvas.drawLine(cx, y(v[1], lo, hi, top, bottom), cx, y(v[2], lo, hi, top, bottom), paint);
                }
                float open = y(v[0], lo, hi, top, bottom), close = y(v[3], lo, hi, top, bottom);
                canvas.drawRect(cx - half, Math.min(open, close), cx + half, Math.max(Math.max(open, close), Math.min(open, close) + 1), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        if (priceStarted) {
            paint.setColor(Color.WHITE);
            canvas.drawPath(price, paint);
        }
        if (averageStarted) {
            paint.setColor(Color.YELLOW);
            canvas.drawPath(average, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawText(format(hi), left, top + paint.getTextSize(), paint);
        canvas.drawText(format(lo), left, bottom - 2, paint);
    }

    private int[] valueIndexes() {
        return kind == TS_PRICE ? new int[]{0, 1} : kind == TS_VOLUME ? new int[]{2} : kind == K_VOLUME ? new int[]{4} : new int[]{1, 2, 0, 3};
    }

    private static boolean lineTo(Path path, boolean started, float x, float y) {
        if (started) {
            path.lineTo(x, y);
        } else {
            path.moveTo(x, y);
        }
        return true;
    }

    private static float y(double value, double lo, double hi, float top, float bottom) {
        return (float) (bottom - (value - lo) / (hi - lo) * (bottom - top));
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
