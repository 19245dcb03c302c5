// Stand-in for the bundled chart library (achartengine fork): paging constants.
package com.quarilia.mit_atrade.third.achartengine;

public final class ChartConfig {
    /** Rows in one K-line page. */
    public static int PIXEL_STEP = 200;

    private ChartConfig() {
    }
}
