// Stand-in for the bundled drag-sort list library (DragSortListView): a row dragged by its handle (right fifth of the row) is dropped through the drop listener; removeItem(int) removes a row through the remove listener.
package com.quarilia.mit_atrade.third.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragListener dragListener;
    private final Paint floatPaint = new Paint();
    private Bitmap floatBitmap;
    private View draggedRow;
    private int dragFrom = INVALID_POSITION;
    private int floatTop;
    private int touchOffset;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(180);
    }

    public final void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public final void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    /**
     * The listener is kept but never called in this stub, unlike the library, whose
     * DragListener.drag(from, to) is called as the floating row passes other positions.
     */
    public final void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    /** Removes the data row at this position through the remove listener. */
    public final void removeItem(int which) {
        // This stub calls the listener at once, while the library first animates the row's
        // removal.
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dropListener != null && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dropListener != null && startDrag(ev)) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the floating bitmap moves in this stub; the library also shifts the other
                // rows to open a gap and scrolls the list near its edges.
                floatTop = (int) ev.getY() - touchOffset;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drop((int) ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        int dataPosition = position - getHeaderViewsCount();
        if (position == INVALID_POSITION || dataPosition < 0 || dataPosition >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || ev.getX() < row.getWidth() * 4 / 5 || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return false;
        }
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        draggedRow = row;
        row.setVisibility(INVISIBLE);
        dragFrom = dataPosition;
        touchOffset = (int) ev.getY() - row.getTop();
        floatTop = row.getTop();
        invalidate();
        return true;
    }

    private void drop(int y) {
        int from = dragFrom;
        int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        int position = pointToPosition(getWidth() / 2, y);
        int to = position == INVALID_POSITION ? (y < 0 ? 0 : count - 1) : position - getHeaderViewsCount();
        to = Math.max(0, Math.min(count - 1, to));
        endDrag();
        if (to != from) {
            dropListener.drop(from, to);
        }
    }

    private void endDrag() {
        if (draggedRow != null) {
            draggedRow.setVisibility(VISIBLE);
        }
        draggedRow = null;
        floatBitmap = null;
        dragFrom = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
