// Stand-in for the bundled chart library (achartengine fork): called after each pan of the chart.
package com.quarilia.mit_atrade.third.achartengine.listener;

public interface OnPanListener {
    void onPan();
}
