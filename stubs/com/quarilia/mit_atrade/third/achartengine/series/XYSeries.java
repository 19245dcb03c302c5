// Stand-in for the bundled chart library (achartengine fork): a series of points, x = 1..n, each holding one or more values.
package com.quarilia.mit_atrade.third.achartengine.series;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class XYSeries {

    protected final List<double[]> points = new ArrayList<double[]>();

    public final void add(double... values) {
        points.add(values);
    }

    public final int size() {
        return points.size();
    }

    /** Values of the point at x (1-based). */
    public final double[] get(int x) {
        return points.get(x - 1);
    }

    /** Ticks from min to max, step apart, each mapped to the first value of the nearest point. */
    public final SortedMap<Double, Double> computeTicks(double min, double max, double step) {
        SortedMap<Double, Double> ticks = new TreeMap<Double, Double>();
        if (points.isEmpty() || step <= 0) {
            return ticks;
        }
        for (double x = Math.ceil(min); x <= max; x += step) {
            int index = (int) Math.max(1, Math.min(points.size(), Math.round(x)));
            ticks.put(x, get(index)[0]);
        }
        return ticks;
    }
}
