// Stand-in for the bundled drag-sort list library: the drag listener; its implementers in the app declare no callback.
package com.quarilia.mit_atrade.third.dslv;

public interface DragListener {
}
