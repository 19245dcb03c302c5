// Stand-in for the bundled drag-sort list library: the drop listener, told where a dragged row was dropped.
package com.quarilia.mit_atrade.third.dslv;

public interface DropListener {
    void drop(int from, int to);
}
