// Stand-in for the bundled chart library (achartengine fork): K-line bars (open, high, low, close, volume), one per x step.
package com.quarilia.mit_atrade.third.achartengine.series;

public class KLineSeries extends XYSeries {

    public final double getStep() {
        return 1.0;
    }
}
