// Stand-in for the bundled pull-to-refresh library: previous page (pull down) and next page (pull up).
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface OnPagingListener {
    void onLoadPrevious();

    void onLoadNext();
}
