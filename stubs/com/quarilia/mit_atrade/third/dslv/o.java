// Stand-in for the bundled drag-sort list library: the drop listener (obfuscated o), told where a dragged row was dropped.
package com.quarilia.mit_atrade.third.dslv;

public interface o {
    void a(int from, int to);
}
