/*
 * Draws a scrollable price table on a SurfaceView and turns touch gestures into scrolling, row
 * selection, row clicks and edge pull-to-load. onTouch passes each event to a
 * GestureDetectorCompat, whose PriceListGestureListener calls back into scrollBy, selectRowAt,
 * dispatchRowClick or onDragged. Each change ends in redraw, which locks the surface canvas and
 * calls the subclass's drawBackground, drawRows and drawContent. Vertical position is held as
 * firstVisibleRow plus firstRowOffset (zero or negative pixels of that row hidden above the body),
 * horizontal position as horizontalOffset, and pull loading as scrollMode plus loadingOffset.
 * setData swaps in new rows, and redraw paints only between surfaceChanged and surfaceDestroyed.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.StyleableAttrs;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.PriceMarketData;

import java.text.SimpleDateFormat;

/**
 * 行情报价自定义控件
 */
public abstract class PriceListView extends SurfaceView implements
    SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Tag for this view's log lines, including those written by PriceListGestureListener.
     */
    protected static final String LOG_TAG = Logger.getTag(PriceListView.class);

    public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
    
    /**
     * 最上面颜色
     */
    protected static final int LINE_TOP_COLOR = ATradeApp.getInstance().getResources().getColor(R.color.linetop);

    /**
     * 最下面颜色
     */
    protected static final int LINE_BOTTOM_COLOR = ATradeApp.getInstance().getResources().getColor(R.color.linebot);
    
    /**
     * 文字高度
     */
    protected int textHeight = 0;

    /**
     * Set to the current time each time redraw locks the canvas; it is static, so one value is
     * shared by every instance.
     */
    protected static long lastDrawMillis = 0;

    protected Context context;

    /**
     * 默认行高
     */
    protected int rowDefaultHeight = 0;

    /**
     * 箭头高亮的阈值
     */
    protected int thresholdWidth = 0;

    /**
     * Set in surfaceChanged and cleared in surfaceDestroyed; redraw locks and paints only while it
     * is true.
     */
    protected boolean surfaceReady = false;

    /** 列标题 */
    protected CharSequence[] titles;
    /**
     * Pixel width per column; getColumnOffset and getColumnIndex sum from index 1, so they never
     * add entry 0.
     */
    protected int[] columnWidths;
    /**
     * Text size in pixels, 15 dp from the constructor; redraw and drawCenteredText set the paint
     * back to it after other helpers change the size.
     */
    protected int textSize;

    // 文本画笔
    protected Paint textPaint;
    /**
     * Its color is switched between arrowColor and arrowHighlightColor on each drawHeaderArrows
     * call.
     */
    protected Paint arrowPaint;

    /** 行高 */
    protected int[] rowHeights;

    /** 滑动 */
    boolean directionLocked = false;
    /**
     * Works with directionLocked. The first scrollBy of a gesture sets directionLocked and exactly
     * one of these two flags, and moves along the other axis are dropped until onDown clears all
     * three.
     */
    boolean verticalLocked = false;
    boolean horizontalLocked = false;

    /**
     * 行情数据
     */
    protected PriceMarketData items;
    
    /**
     * 标记第一个显示的索引
     */
    protected int firstVisibleRow = 0;
  
    /** 默认绘制的第一行偏移 */
    protected int firstRowOffset = 0;
    
    /**
     * 横向偏移大小
     */
    protected int horizontalOffset;

    /** 选中的行 */
    protected int selectedRow = -1;

    /** loading偏移 */
    protected int loadingOffset = 0;

    /** 滚动模式 */
    protected int scrollMode = ScrollMode.IN_IDLE;

    /** 是否可以加载更多 */
    protected boolean canLoadMore = true;

    /** 鼠标触摸屏幕状态 */
    protected boolean touching = false;

    /**
     * 排序状态
     */
    protected SortState sortState = new SortState();

    /**
     * Receives row indexes from dispatchRowClick; while it is null, taps below the header do
     * nothing.
     */
    protected OnRowClickListener rowClickListener;
    
    protected OnStateChangeListener stateListener;
    
    /**
     * Asked by scrollBy whether pull loading may start when a vertical scroll hits an edge; while
     * it is null, no pull loading starts.
     */
    protected EdgePullListener edgeListener;
    
    /**
     * Drawn as a strip behind the right header arrow.
     */
    protected Drawable headerBackground;
    
    /** 线的线条宽度 */
    protected float strokeWidth = 0.5f;
    
    /** 左右箭头颜色 */
    protected int arrowColor = getResources().getColor(R.color.arrow);
    
    /** 标题部分背景色 */
    protected int headerBackgroundColor = getResources().getColor(R.color.headerbg);
    
    /**
     * Used for a header arrow once the columns are scrolled past thresholdWidth on that side.
     */
    protected int arrowHighlightColor = getResources().getColor(R.color.arrowhg);
    
    /**
     * The whole canvas is cleared to this color at the start of each redraw.
     */
    protected int backgroundColor = ResponseUtil.backgroundColor;

    protected boolean enabled = true;
    
    /**
     * Fills the 50-pixel loading band drawn during pull loading.
     */
    protected Paint headerPaint;
    
    protected Paint linePaint;
    
    /**
     * Built on first use from the header height and reused afterwards.
     */
    protected Path leftArrowPath;
    protected Path rightArrowPath;
    /**
     * Reused by each drawSortIcon call to hold the icon bounds.
     */
    protected Rect arrowRect = new Rect();
    protected GestureDetectorCompat gestureDetector;
    
    /**
     * Made in a field initializer, which runs before the constructor body, so the
     * GestureDetectorCompat made there can wrap it.
     */
    protected GestureDetector.SimpleOnGestureListener gestureListener = new PriceListGestureListener(this);;
        
    /**
     * init() is called last, so a subclass sees the paints, text size and default row height
     * already set. Because init() runs inside this constructor, the subclass's own field
     * initializers and constructor body have not yet run when it is called.
     */
    public PriceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        this.context = context;
        setOnTouchListener(this);
        headerPaint = new Paint();
        headerPaint.setAntiAlias(true);
        headerPaint.setColor(headerBackgroundColor);
        headerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        headerPaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        textPaint.setColor(ResponseUtil.secondaryTextColor);
        textPaint.setAntiAlias(true);
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(arrowColor);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);     
        linePaint.setColor(LINE_BOTTOM_COLOR);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        TypedArray ta = context.obtainStyledAttributes(attrs,
            StyleableAttrs.SwipeAttrs);
        this.thresholdWidth = (int) ScreenUtil.dipToPx(60.0F);
        // Reads index 2 of the SwipeAttrs attributes as the arrow highlight threshold and keeps 60
        // dp when it is not set; the array is recycled right after.
        this.thresholdWidth = ta.getDimensionPixelSize(2, thresholdWidth);
        this.textSize = (int) ScreenUtil.dipToPx(15.0F);
        ta.recycle();
        // 滤镜颜色
        grayFilter = new ColorMatrixColorFilter(new float[] { 1f, 0f, 0f, 0f,
            39f, 0f, 1f, 0f, 0f, 66f, 0f, 0f, 1f, 0f, 83f, 0f, 0f, 0f, 1f,
            1f });
        textPaint.setTextSize(textSize);
        // Text height is descent minus ascent at textSize, and the default row height is 1.5 times
        // that; e.g. a text height of 40 pixels gives 60-pixel rows before padding.
        textHeight = (int) ((textPaint.descent() - textPaint.ascent()));
        rowDefaultHeight = (int) (textHeight * 1.5);
        headerBackground = context.getResources().getDrawable(R.drawable.ic_tab_bg);
        firstVisibleRow = 0;
        init();
    }

    protected ColorMatrixColorFilter grayFilter;
    
    /**
     * 初始化方法
     */
    protected abstract void init();

    protected abstract void drawBackground(Canvas canvas);

    protected abstract void drawContent(Canvas canvas);

    /**
     * 绘制行
     */
    protected abstract void drawRows(Canvas canvas);

    /**
     * 取左边留出的空位数
     */
    protected abstract int getLeftMargin();

    /**
     * 取右边留出的空位数
     */
    protected abstract int getRightMargin();

    /**
     * 横向移动的步长
     */
    protected abstract int getHorizontalSteps(float swidth);

    /**
     * 点击了表头
     */
    protected abstract void onDragged(float x);

    /**
     * 取得列的横坐标
     */
    protected final int getColumnOffset(int index) {
        // Index 0 is the first scrolling column (column 1); each later one adds the widths of the
        // scrolling columns before it.
        int x = horizontalOffset + getLeftMargin();
        for (int i = 1; i <= index; i++)
            x += columnWidths[i];
        return x;
    }

    /**
     * 定位Column
     */
    protected final int getColumnIndex(float x) {
        // x is measured from the start of column 1, without horizontalOffset or the left margin.
        // The result is the first column whose running width passes x, or 0 when x lies past all
        // columns. E.g. widths {w0, 100, 120, 80} and x 150 give running sums 100 then 220, so 2
        // is returned; x 400 gives 0.
        int sumWidth = 0;
        for (int i = 1; i < columnWidths.length; i++) {
            sumWidth += columnWidths[i];
            if (x < sumWidth)
                return i;
        }
        return 0;
    }

    /**
     * 取得某行的实际高度
     */
    protected final int getRowHeight(int rowIndex) {
        // 如果该行高度没有计算过，则使用默认的高度
        if (rowHeights[rowIndex] == -1) {
            // Entries start at -1 from resetRowHeights and take the default height the first time
            // they are asked for; rowIndex must lie within the array made for the current row
            // count.
            rowHeights[rowIndex] = rowDefaultHeight;
        }
        // Adds one pixel of stroke (the ceiling of 0.5) and 15 dp of padding to the stored height;
        // e.g. a stored 60 with 15 dp at 45 pixels gives 106.
        return rowHeights[rowIndex] + (int) Math.ceil(strokeWidth)
            + (int) ScreenUtil.dipToPx(15.0F);
    }

    /**
     * 取表头的高度
     */
    protected final int getHeaderHeight() {
        // The header is the default row height plus the stroke pixel and 4 dp, so it is shorter
        // than a data row.
        return rowDefaultHeight + (int) Math.ceil(strokeWidth)
            + (int) ScreenUtil.dipToPx(4.0F);
    }

    /**
     * 返回表格的高度
     */
    protected final int getContentHeight() {
        // The height below the header where rows are drawn.
        return getHeight() - getHeaderHeight();
    }

    /**
     * 取报价的行数
     */
    protected final int getRowCount() {
        // A null data object and a null list both count as zero rows.
        return (this.items == null || this.items.getList() == null) ? 0
            : this.items.getList().size();
    }

    /**
     * 行点击调度
     */
    protected final void dispatchRowClick(float offsetY) {
        if (rowClickListener != null) {
            // rowAt returns -1 for a point below the last row, and that index is filtered out
            // here.
            int rowIndex = rowAt(offsetY);
            if (rowIndex >= 0 && rowIndex < getRowCount())
                rowClickListener.onRowClick(rowIndex);
        }
    }

    /**
     * 向上滚动位移,返回实际位移
     */
    private int scrollBackward(int dis) {
        // dis is zero or negative. The current first row is counted and the index moved past it,
        // so the loop steps back over rows starting with that same row until the distance is used
        // up, and the leftover becomes firstRowOffset. E.g. rows of 100, row 3 at offset -20 and
        // dis -150 give cy 230; stepping back over rows 3, 2 and 1 leaves -70, so row 1 becomes
        // first with 70 pixels hidden.
        int cy = -dis + getRowHeight(firstVisibleRow++) + firstRowOffset;
        firstRowOffset = 0;
        while (cy > 0 && firstVisibleRow > 0) {
            cy -= getRowHeight(--firstVisibleRow);
            if (cy <= 0) {
                firstRowOffset = cy;
                cy = 0;
            }
        }
        // If the top is reached with cy still positive, the list rests at row 0 with offset 0 and
        // only the distance actually moved is returned; e.g. from row 0 at -20 with dis -50 the
        // result is -20.
        return dis + cy;
    }

    /**
     * 向下滚动位移,返回实际位移
     */
    private int scrollForward(int dis) {
        int traveged = 0;
        int cy = dis;
        int top = getContentHeight();
        // Ends as how far the bottom of the last row summed lies below the body bottom; summing
        // stops at the first row that reaches that bottom or at the end of the list.
        int maxTraveged = firstRowOffset - top;
        int cursor = firstVisibleRow;
        int c = getRowCount();
        while (maxTraveged < 0 && cursor < c) {
            maxTraveged += getRowHeight(cursor++);
        }
        // Zero with every row summed means the last row's bottom already sits on the body bottom,
        // so nothing moves and 0 is returned.
        if (maxTraveged == 0 && cursor >= c) {
            // 已经滚动到底，不再滑动
        } else if (maxTraveged < 0) { // 说明屏幕不能显示满
            // Rows still scrolled off the top after a data change left too few below them are
            // placed again by alignToBottom.
            alignToBottom();
        } else {// 刚刚好
            // Each pass moves by at most the room left, drops rows now wholly above the top, and
            // then allows one more row's height. E.g. body 500, ten rows of 100, top at row 0 and
            // dy 150: the passes move 0, then 100 (row 1 becomes first), then 50, leaving
            // firstRowOffset at -50 and returning 150.
            while (cy > 0) {
                int delta = Math.min(cy, maxTraveged);
                traveged += delta;
                cy -= delta;
                firstRowOffset -= delta;
                while (firstRowOffset + getRowHeight(firstVisibleRow) <= 0) {
                    firstRowOffset += getRowHeight(firstVisibleRow);
                    firstVisibleRow++;
                }
                // When the list runs out, the movement stops short and the smaller distance
                // travelled is returned.
                if (cursor < c) {
                    maxTraveged = getRowHeight(cursor++);
                } else
                    break;
            }
        }
        return traveged;
    }

    /**
     * 根据y坐标返回相应的行
     */
    private int rowAt(float y) {
        int offsetY = 0;
        // During pull loading the rows are drawn shifted by loadingOffset, so y is shifted the
        // same way to match a touch to row positions.
        if (scrollMode == ScrollMode.IN_PULLDOWN_LOADING) {
            y += loadingOffset;
        } else if (scrollMode == ScrollMode.IN_PULLUP_LOADING) {
            y -= loadingOffset;
        }
        int top = getHeaderHeight() + firstRowOffset;
        // A y at or above the first row's top, such as in the header, maps to firstVisibleRow.
        // Otherwise rows are walked until one's bottom reaches y, and -1 means y lies below the
        // last row.
        if (top >= y) {
            offsetY = firstVisibleRow;
        } else {
            int vri = firstVisibleRow;
            int c = getRowCount();
            while (top < y && vri < c) {
                top += getRowHeight(vri++);
            }

            offsetY = (top >= y) ? vri - 1 : -1;
        }
        return offsetY;
    }

    /**
     * 重置行高以进行重画，当Items改变时如果调用 否则出现行高空的异常，
     */
    private void resetRowHeights() {
        int c = getRowCount();
        // Sized to the current row count with -1 in every entry; getRowHeight replaces each -1
        // with the default height on first use.
        rowHeights = new int[c];
        for (int i = 0; i < rowHeights.length; i++)
            rowHeights[i] = -1;
    }

    /**
     * 滚动到最后，如果填不满，则从首行填
     */
    private void alignToBottom() {
        int cy = getContentHeight();
        int c = getRowCount();
        // 滑掉超出屏幕显示的行
        int traveged = cy;
        // Walks up from the last row, taking each height from the body height; the first row that
        // reaches the top becomes first visible, with the overshoot as its offset. E.g. a
        // 500-pixel body and seven rows of 100 give row 2 at offset 0. With only three rows the
        // top is never reached, so the list is shown from row 0.
        for (int i = c - 1; i >= 0; i--) {
            int delta = getRowHeight(i);
            traveged -= delta;

            if (traveged <= 0) {
                firstVisibleRow = i;
                firstRowOffset = traveged;
                return;
            }
        }
        firstVisibleRow = 0;
        firstRowOffset = 0;
    }

    /**
     * 滚动,横向不能超出表头
     */
    public final void scrollBy(int dx, int dy) {
        // When dx and dy are equal, the move is handled as vertical.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (!directionLocked) {
                directionLocked = true;
                horizontalLocked = true;
                verticalLocked = false;
            }
            if (!verticalLocked) {
                int tw = getWidth() - getLeftMargin() - getRightMargin();
                // 向左拉开
                horizontalOffset -= dx;
                // Keeps the offset between tw, the negative width of the columns that do not fit
                // in the view, and 0; columns that all fit are not moved.
                horizontalOffset = Math.min(horizontalOffset, 0);
                horizontalOffset = Math.max(horizontalOffset, Math.min(0, tw));
            }
        } else {
            if (!directionLocked) {
                directionLocked = true;
                horizontalLocked = false;
                verticalLocked = true;
            }
            if (!horizontalLocked) {
                if (getRowCount() == 0)
                    return;
                // In idle mode the position is saved and the rows are scrolled; an unchanged
                // position means the list is already at an edge in the direction of dy.
                if (scrollMode == ScrollMode.IN_IDLE) {
                    int f1 = firstVisibleRow, f2 = firstRowOffset;
                    if (dy > 0) {
                        scrollForward(dy);
                    } else {
                        scrollBackward(dy);
                    }
                    // 说明已经上拉或为拉下到了底部
                    if (f1 == firstVisibleRow && f2 == firstRowOffset) {
                        if (dy > 0) { // 到底
                            // Resting at row 0 with offset 0 after a forward move that changed
                            // nothing means the rows fit without scrolling, so no pull loading
                            // starts.
                            if (firstVisibleRow == 0 && firstRowOffset == 0)
                                return;
                            // 不能加载更多
                            if (!canLoadMore || edgeListener == null)
                                return;
                            items.getList().size();
                            // Starting a load shows the 50-pixel band at once and clears
                            // canLoadMore, so further edge hits do not start another load; onTouch
                            // sets canLoadMore back on finger up or cancel.
                            if (edgeListener.canPullDown()) {
                                scrollMode = ScrollMode.IN_PULLDOWN_LOADING;
                                loadingOffset = 50;
                                canLoadMore = false;
                            }
                        } else if (canLoadMore && edgeListener != null && edgeListener.canPullUp()) {
                            scrollMode = ScrollMode.IN_PULLUP_LOADING;
                            loadingOffset = 50;  
                            canLoadMore = false;                          
                        }
                    }
                } else {
                    // In a loading mode, dy first changes the height of the loading band, which is
                    // capped at 50, and any rest scrolls the rows.
                    if (dy > 0) // 下移
                    {
                        if (scrollMode == ScrollMode.IN_PULLDOWN_LOADING) {
                            // In IN_PULLDOWN_LOADING with the band fully closed, the rows scroll
                            // first and only the part they could not take opens the band.
                            if (loadingOffset == 0) { // 开始向下拉加载了
                                dy -= this.scrollForward(dy);
                            }
                            if (loadingOffset < 50) {
                                loadingOffset = Math.min(50,
                                    loadingOffset + dy);
                            }
                        } else { // 这里直接缩进loading行部分
                            // Moving against the active pull shrinks the band first; e.g.
                            // loadingOffset 50 and dy 80 close the band and scroll the rows by the
                            // remaining 30.
                            int delta = Math.min(loadingOffset, dy);
                            loadingOffset -= delta;
                            dy -= delta;
                            // 还有剩余，就缩进
                            if (dy > 0) {
                                scrollForward(dy);
                            }
                        }
                    } else { // 上移
                        if (scrollMode == ScrollMode.IN_PULLUP_LOADING) {
                            if (loadingOffset == 0) {
                                dy -= scrollBackward(dy);
                            }
                            if (loadingOffset < 50) {
                                // dy is negative here, so subtracting it grows the band toward 50.
                                loadingOffset = Math.min(50,
                                    loadingOffset - dy);
                            }
                        } else {// 这里直接缩进loading行部分
                            // dy is flipped to a positive size so the same shrink-then-scroll
                            // steps apply; it is negated again for scrollBackward.
                            dy = -dy;
                            int delta = Math.min(loadingOffset, dy);
                            loadingOffset -= delta;
                            dy -= delta;
                            // 还有剩余，就缩进
                            if (dy > 0) {
                                scrollBackward(-dy);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 选中某行
     */
    protected final void selectRowAt(float y) {
        // Presses in the header leave the selection unchanged; below the last row rowAt returns
        // -1, which clears the selection.
        if (y > getHeaderHeight()) {
            selectedRow = rowAt(y);
            redraw();
        }
    }

    /**
     * 重画列表
     */
    public final synchronized void redraw() {
        // Synchronized on the view, so two calls never hold its surface canvas at once. The
        // finally block posts any canvas that was locked, including after the early return when
        // there are no titles and after an exception.
        SurfaceHolder surfaceHolder = null;
        Canvas canvas = null;
        try {
            surfaceHolder = getHolder();
            if (surfaceHolder != null && surfaceReady) {
                canvas = surfaceHolder.lockCanvas();
                lastDrawMillis = System.currentTimeMillis();
                if (titles == null || titles.length == 0) {
                    return;
                }
                // 清屏
                canvas.drawColor(backgroundColor);

                // 画背景
                drawBackground(canvas);

                // The body is clipped below the header so rows shifted up by scrolling or by the
                // loading band do not paint over it; restore removes the clip and translation
                // before the canvas is posted.
                canvas.save();
                // 画表格体
                canvas.clipRect(0, getHeaderHeight(), getRight(), getHeight());
                // 如果正在拉加载
                if (loadingOffset > 0) {
                    if (loadingOffset > 0) {
                        int y = 0;
                        // In IN_PULLUP_LOADING the band slides down from under the header as
                        // loadingOffset grows, and at 50 its top meets the header bottom;
                        // otherwise it rises from the bottom edge.
                        if (scrollMode == ScrollMode.IN_PULLUP_LOADING) {
                            y = this.loadingOffset - 50
                                + this.getHeaderHeight();
                        } else {
                            y = getHeight() - loadingOffset;
                        }
                        canvas.drawRect(0, y, getRight(), y + 50,
                                headerPaint);
                        textPaint.setTextSize(textSize);
                        drawCenteredText(0, y, getWidth(),
                                50, getContext()
                                        .getString(R.string.loading), canvas);
                    }
                    // Rows are shifted away from the band by the same loadingOffset, up for
                    // IN_PULLDOWN_LOADING and down otherwise, which rowAt mirrors when it maps
                    // touches.
                    if (scrollMode == ScrollMode.IN_PULLDOWN_LOADING) {
                        canvas.translate(0, -loadingOffset);
                    } else {
                        canvas.translate(0, loadingOffset);
                    }
                }
                // 画行
                if (getRowCount() > 0) {
                    textPaint.setColor(ResponseUtil.primaryTextColor);
                    drawRows(canvas);
                    drawContent(canvas);
                }
                canvas.restore();
            } else {
                 canvas = surfaceHolder.lockCanvas();
                 Logger.error(LOG_TAG, "绘制行情列表时，画布"+canvas+"为null");
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "绘制行情列表时发生异常"+e.getMessage());
            e.printStackTrace();
        } finally {
             if (surfaceHolder!=null && canvas!=null) {
                  surfaceHolder.unlockCanvasAndPost(canvas);
             }
        }
    }
    

    /**
     * 绘制排序箭头
     */
    protected final void drawSortIcon(int x, int columnWidth, int rowHeight, Canvas canvas) {
        // Both orders use the same bounds: a strip headerHeight/6 wide at the right edge of the
        // column, running from headerHeight/3 down to rowHeight minus 2/5 of the header height.
        // E.g. header and row height 90, x 0 and width 200 give (185, 30, 200, 54).
        if(sortState.isDescending()) { //降序
            arrowRect.set(x + columnWidth - getHeaderHeight()/6, 
                    getHeaderHeight()/3 + 0, 
                    x + columnWidth,
                    rowHeight + 0 - getHeaderHeight()*2/5);         
            if(arrowDown == null) {
                arrowDown = getContext().getResources().getDrawable(R.drawable.ic_arrow_down);
            }
            arrowDown.setBounds(arrowRect);
            arrowDown.draw(canvas);
        } else { //升序
            arrowRect.set(x + columnWidth - getHeaderHeight()/6, 
                    getHeaderHeight()/3 + 0, 
                    x + columnWidth,
                    rowHeight + 0 - getHeaderHeight()*2/5);         
            if(arrowUp == null) {
                arrowUp = getContext().getResources().getDrawable(R.drawable.ic_arrow_up);
            }
            arrowUp.setBounds(arrowRect);
            arrowUp.draw(canvas);
        }
    }
    
    
    /**
     * Loaded on first use by drawSortIcon and then reused.
     */
    protected Drawable arrowDown,arrowUp;
   
    /**
     * 绘制一个左右居中显示的文字
     */
    protected final void drawCenteredText(float left, float top, int columnWidth, int rowHeight,
            CharSequence value, Canvas canvas) {
        float w = textPaint.measureText(value.toString());

        float drawTextSize = textSize;
        textPaint.setTextSize(drawTextSize);
        // The text is centered horizontally in the cell. The baseline sits half the free height
        // above the cell bottom, less the descent, so the text box is centered vertically. E.g.
        // row 100, top 0, text height 40 and descent 8 give a baseline at 100 - 30 - 8 = 62.
        float tx = ((columnWidth - w) / 2) + (left);
        float textHeight = (textPaint.descent() - textPaint.ascent());
        float ty = rowHeight + (top) - (rowHeight - textHeight) / 2
            - textPaint.descent();
        canvas.drawText(value.toString(), tx, ty, textPaint);
    }

    

    /**
     * 在对应的方格中显示一个左对齐的字符串
     */
    protected final void drawLeftText(float top, int columnWidth,  int rowHeight,
            CharSequence value, Canvas canvas) {
        // Uses a fixed 15 dp size and leaves the paint at it. x is a sixth of the column width
        // from the canvas origin, and the baseline is at the middle of the cell.
        int smallSize = (int)ScreenUtil.dipToPx(15.0F);
        textPaint.setTextSize(smallSize);
        float tx = 0 + (columnWidth / 6.0f);
        float ty = rowHeight + (top) - (rowHeight / 2.0f) ;
        canvas.drawText(value.toString(), tx, ty, textPaint);
    }
    
    /**
     * 在对应的方格中显示一个字符串,放不下时缩小字号
     */
    protected final void drawRightText(float left, int columnWidth, int rowHeight,
            CharSequence value, Canvas canvas) {
        float w = textPaint.measureText(value.toString());
        float drawTextSize = textSize;
        // Measures at the paint's current size, then retries at textSize minus 2, minus 4 and so
        // on until the text leaves at least 6 pixels of the column free; the reduced size stays on
        // textPaint afterwards.
        while((columnWidth - w) < 6.0f){
            drawTextSize-=2;
            textPaint.setTextSize(drawTextSize);
            w = textPaint.measureText(value.toString());
        }
        float textHeight = (textPaint.descent() - textPaint.ascent());
        float tx = left;
        // The baseline is centered in a cell whose top is the canvas origin, and the text starts
        // at left.
        float ty = rowHeight + (0) - (rowHeight - textHeight) / 2
            - textPaint.descent();
        canvas.drawText(value.toString(), tx, ty, textPaint);           
    }
    
    /**
     * 在对应的方格中显示一个小号字符串
     */
    protected final void drawSmallText(float top, int columnWidth, int rowHeight,
            CharSequence value, Canvas canvas) {
        // Draws 12 dp text with a baseline lower than centered, since the free height is divided
        // by 6 instead of 2. E.g. row 100, text height 32, descent 7 and top 0 give a baseline
        // near 81.7. The color switches to secondary for this text and then back to primary.
        int smallSize = (int)ScreenUtil.dipToPx(12.0F);
        textPaint.setTextSize(smallSize);
        float textHeight = (textPaint.descent() - textPaint.ascent());
        float tx = 0 + (columnWidth / 6.0f);
        float ty = rowHeight + (top) - (rowHeight - textHeight) / 6
            - textPaint.descent();
        textPaint.setColor(ResponseUtil.secondaryTextColor);
        canvas.drawText(value.toString(),tx , ty, textPaint);
        textPaint.setColor(ResponseUtil.primaryTextColor);
    }


    /**
     * 设置选择列表行事件
     */
    public final void setRowClickListener(OnRowClickListener clickListener) {
        this.rowClickListener = clickListener;
    }
    
    /**
     * 设置状态监听
     */
    public final void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

   
    /**
     * 通知控件,Model更新Items
     */
    public final void setData(PriceMarketData items, SortState sortState) {
        // Data arriving while a finger is down is dropped, so the rows do not change during a
        // gesture; it shows only if it is sent again later.
        if (this.touching)
            return;
        this.items = items;
        // A null sortState becomes NO_POSITION in descending order through copyFrom.
        this.sortState.copyFrom(sortState);
        // Row heights are remade for the new row count, the loading band is closed and the mode
        // returns to IN_IDLE before repainting; firstVisibleRow and firstRowOffset are kept.
        this.resetRowHeights();
        this.loadingOffset = 0;
        this.scrollMode = ScrollMode.IN_IDLE;
        this.redraw();
    }
  
    
    /**
     * 绘制右侧箭头
     */
    private void drawRightArrow(Canvas canvas) {
        if (rightArrowPath == null) {
            // The triangle's tip sits one pixel inside the right edge at half the header height
            // and points right; the triangle is headerHeight/7 wide and 2*headerHeight/9 tall.
            int left = getRight() - 1;
            int top = (int) (getHeaderHeight()/2f);
            int endX = left - (int) (getHeaderHeight()/7f);
            int endY1 = top - getHeaderHeight()/9;
            int endY2 = top + getHeaderHeight()/9;
            rightArrowPath = new Path();
            rightArrowPath.moveTo(left, top);
            rightArrowPath.lineTo(endX, endY1);
            rightArrowPath.lineTo(endX, endY2);
            rightArrowPath.close();
        }
        // The background strip, a third of the header height wide, is drawn under the arrow on
        // each call.
        headerBackground.setBounds(getRight() - (int)(getHeaderHeight()/3f), 0, getRight(), getHeaderHeight());
        headerBackground.draw(canvas);
        canvas.drawPath(rightArrowPath, arrowPaint);
    }
    
    
    /**
     * 绘制表头左右两侧的箭头
     */
    public final void drawHeaderArrows(Canvas canvas) {
        // The left arrow is highlighted once the columns are scrolled left by more than
        // thresholdWidth.
        if (-horizontalOffset > thresholdWidth) {
            arrowPaint.setColor(arrowHighlightColor);
        } else {
            arrowPaint.setColor(arrowColor);
        }
        if (leftArrowPath == null) {
            int left = getLeftMargin() + 1;
            int top = (int) (getHeaderHeight()/2f);
            int endX = left + (int) (getHeaderHeight()/7f);
            int endY1 = top - getHeaderHeight()/9;
            int endY2 = top + getHeaderHeight()/9;
            leftArrowPath = new Path();
            leftArrowPath.moveTo(left, top);
            leftArrowPath.lineTo(endX, endY1);
            leftArrowPath.lineTo(endX, endY2);
            leftArrowPath.close();
        }
        canvas.drawPath(leftArrowPath, arrowPaint);
        // 表头最右侧点X的偏移>阀值时
        if (getRightMargin() + getColumnOffset(0) - getRight() > thresholdWidth) {
            // 绘制右侧三角形为高亮颜色
            arrowPaint.setColor(arrowHighlightColor);
            drawRightArrow(canvas);
        } else {
            // 绘制右侧三角形为普通颜色
            arrowPaint.setColor(arrowColor);
            drawRightArrow(canvas);
        }
        
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // 一旦页面有触摸就取消长按
        if (selectedRow != -1){
            // The selection is cleared before the detector sees the event, so a row selected by
            // onShowPress or onLongPress stays highlighted only until the next touch event, such
            // as the finger lifting.
            selectedRow = -1;
            redraw();
        }
        boolean result = this.gestureDetector.onTouchEvent(e);
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            // Lifting or cancelling ends the touch, which lets setData apply updates again and
            // allows one more pull load.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指离开屏幕的时可以加载更多
                this.canLoadMore = true;
                this.touching = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // From here until up or cancel, setData ignores new data.
                this.touching = true;
                break;
        }
        return result;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
        // Marks the surface drawable and remeasures the rows. It then walks the rows from the
        // first visible one down the body, moving firstVisibleRow past rows that lie wholly above
        // the top.
        this.surfaceReady = true;
        // 如果列表不为空
        int c = this.getRowCount();
        if (c > 0) {
            // 重置行高用于重画
            resetRowHeights();
            // 试图取得更多的信息以显示全
            int cy = getContentHeight() - this.firstRowOffset;
            int vri = this.firstVisibleRow;
            while (cy > 0 && vri < c) {
                int delta = getRowHeight(vri);
                vri++;
                cy -= delta;
                if (this.firstRowOffset + delta <= 0) {
                    this.firstRowOffset += delta;
                    this.firstVisibleRow++;
                }
            }
            // 如果选择的范围不能充分利用画布，则试图放松顶部
            if (cy > 0) {
                // If the rows end before the body is full and the list is scrolled, the missing
                // height cy is scrolled back through scrollBy and the list is repainted; in other
                // cases nothing is repainted here.
                if (this.firstVisibleRow > 0 || this.firstRowOffset < 0) {
                    this.scrollBy(0, -cy);
                    this.redraw();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	// Each new surface starts at the first row with no horizontal offset.
    	this.horizontalOffset =0;
    	this.firstRowOffset = 0;
    	this.firstVisibleRow = 0;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // From here redraw skips painting until surfaceChanged sets the flag again.
        this.surfaceReady = false;
    }
}
