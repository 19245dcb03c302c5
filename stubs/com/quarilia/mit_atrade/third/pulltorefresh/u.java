// Stand-in for the bundled pull-to-refresh library: the two-way refresh listener (obfuscated u): a() pull-down, b() pull-up.
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface u {
    void a();

    void b();
}
