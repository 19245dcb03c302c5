// Stand-in for Tencent MTA statistics SDK: report strategies.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT, BATCH, PERIOD
}
