// Stand-in for the bundled drag-sort list library: the remove listener, told which row to remove.
package com.quarilia.mit_atrade.third.dslv;

public interface RemoveListener {
    void remove(int which);
}
