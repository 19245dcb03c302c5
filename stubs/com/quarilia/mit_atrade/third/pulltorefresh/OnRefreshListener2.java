// Stand-in for the bundled pull-to-refresh library: OnRefreshListener2, the readable name of u.
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface OnRefreshListener2 extends u {
}
