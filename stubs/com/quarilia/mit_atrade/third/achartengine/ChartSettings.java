// Stand-in for the bundled chart library (achartengine fork): shared chart settings.
package com.quarilia.mit_atrade.third.achartengine;

public final class ChartSettings {
    /** Number of K-line bars shown at once. */
    public static int visibleCount = 50;

    private ChartSettings() {
    }
}
