// Stand-in for the bundled drag-sort list library: the remove listener (obfuscated t), told which row to remove.
package com.quarilia.mit_atrade.third.dslv;

public interface t {
    void a(int which);
}
