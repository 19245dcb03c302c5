// Stand-in for Tencent MTA statistics SDK: configuration (obfuscated statics of the bundled jar kept; they only record settings here).
package com.tencent.stat;

public final class StatConfig {
    static boolean debug;
    static StatReportStrategy strategy = StatReportStrategy.BATCH;

    private StatConfig() {
    }

    /** Debug logging on/off. */
    public static void a(boolean enable) {
        debug = enable;
    }

    public static void setStatSendStrategy(StatReportStrategy reportStrategy) {
        strategy = reportStrategy;
    }

    public static void z() {
    }

    public static void A() {
    }

    public static void B() {
    }

    public static void o() {
    }

    public static void k() {
    }

    public static void q() {
    }
}
