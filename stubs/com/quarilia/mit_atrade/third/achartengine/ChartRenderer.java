// Stand-in for the bundled chart library (achartengine fork): the visible x range and the series a chart draws.
package com.quarilia.mit_atrade.third.achartengine;

import com.quarilia.mit_atrade.third.achartengine.series.XYSeries;

import java.util.ArrayList;
import java.util.List;

public final class ChartRenderer {

    private final List<XYSeries> series = new ArrayList<XYSeries>();
    private double minX = 1, maxX = 1;

    public void setXAxisMin(double min) {
        minX = min;
    }

    public void setXAxisMax(double max) {
        maxX = max;
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public XYSeries getSeries(int index) {
        return series.get(index);
    }

    public int getSeriesCount() {
        return series.size();
    }

    void setSeries(XYSeries... all) {
        series.clear();
        for (XYSeries s : all) {
            series.add(s);
        }
    }
}
