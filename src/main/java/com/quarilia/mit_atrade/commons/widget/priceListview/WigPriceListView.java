/*
 * Draws a market price table on a canvas, with a fixed first column for name and code and the
 * other columns clipped to the area right of it and shifted by a horizontal offset. setColumns
 * supplies the titles and pixel widths. Cell values come from the list's EntyMarket rows, looked
 * up by the data object's column keys. drawBackground paints the header, drawRows the selected-row
 * band and separators, and drawContent the cell text. A header tap updates the sort state and
 * passes it to the state listener.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.screen.ScreenUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

/**
 * 行情报价列表：首列(名称/代码)固定，其余列可横向滑动，点击表头排序
 */
public class WigPriceListView extends PriceListView {

    /** 与MarketPriceData的列键顺序一致 */
    private static final String[] TITLES = {"名称", "最新", "涨跌", "涨幅", "开盘", "最高", "最低", "昨结", "成交量", "持仓"};

    /**
     * Fill paint shared by the selected-row band and the price-change cell background; its colour
     * is set again before each use.
     */
    protected Paint cellPaint;

    public WigPriceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        setColumns(TITLES);
        cellPaint = new Paint();
        cellPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置列标题与列宽：首列110dp，其余80dp
     */
    protected final void setColumns(CharSequence[] columnTitles) {
        titles = columnTitles;
        columnWidths = new int[columnTitles.length];
        // Widths are converted to pixels once. For example, ten titles give one 110dp column plus
        // nine 80dp columns.
        for (int i = 0; i < columnWidths.length; i++) {
            columnWidths[i] = ScreenUtil.dipToPxInt(i == 0 ? 110.0F : 80.0F);
        }
    }

    @Override
    protected int getLeftMargin() {
        // The fixed area is exactly as wide as the first column.
        return columnWidths[0];
    }

    /** 可滑动各列的总宽度 */
    @Override
    protected int getRightMargin() {
        // Summing from index 1 skips the fixed column; the nine OTC titles give eight 80dp widths,
        // that is 640dp in pixels.
        int width = 0;
        for (int i = 1; i < columnWidths.length; i++) {
            width += columnWidths[i];
        }
        return width;
    }

    @Override
    protected int getHorizontalSteps(float swidth) {
        // Rounds the width to whole steps, e.g. 1920.4 gives 1920.
        return Math.round(swidth);
    }

    /**
     * 点击表头：同一列再点切换升降序，换列时降序
     */
    @Override
    protected void onDragged(float x) {
        // A tap left of the fixed column's edge always picks column 0; otherwise x is moved into
        // scrolled-content coordinates before getColumnIndex resolves it.
        int column = x < getLeftMargin() ? 0 : getColumnIndex(x - getLeftMargin() - horizontalOffset);
        // Descending is true when the tap switches column, and the opposite of the current
        // direction when the same column is tapped again: column 4 sorted descending and tapped
        // again gives set(4, false).
        sortState.set(column, sortState.getPosition() != column || !sortState.isDescending());
        touching = false; // 点击已抬起，监听者的setData不应被丢弃
        // The new sort state is passed on only if a listener is set.
        if (stateListener != null) {
            stateListener.onStateChanged(sortState);
        }
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        int headerHeight = getHeaderHeight();
        // The header band spans the full width, and the first title is drawn before clipping so it
        // stays fixed.
        canvas.drawRect(0, 0, getWidth(), headerHeight, headerPaint);
        textPaint.setColor(ResponseUtil.secondaryTextColor);
        drawHeaderCell(canvas, 0, 0, headerHeight);
        // The clip keeps scrolled titles from painting over the fixed column; save/restore limits
        // it to this loop.
        canvas.save();
        canvas.clipRect(getLeftMargin(), 0, getWidth(), headerHeight);
        int x = getColumnOffset(0);
        for (int i = 1; i < titles.length; i++) {
            drawHeaderCell(canvas, i, x, headerHeight);
            x += columnWidths[i];
        }
        canvas.restore();
        // Arrows and the bottom line are drawn after restore so the clip does not cut them.
        drawHeaderArrows(canvas);
        // The line sits on the header's last pixel row.
        canvas.drawLine(0, headerHeight - 1, getWidth(), headerHeight - 1, linePaint);
    }

    private void drawHeaderCell(Canvas canvas, int column, int x, int headerHeight) {
        drawCenteredText(x, 0, columnWidths[column], headerHeight, titles[column], canvas);
        // Only the column held by sortState gets the sort icon.
        if (sortState.getPosition() == column) {
            drawSortIcon(x, columnWidths[column], headerHeight, canvas);
        }
    }

    @Override
    protected void drawRows(Canvas canvas) {
        cellPaint.setColor(getResources().getColor(R.color.pricelist_row_selected));
        // Rows start below the header, shifted by firstRowOffset when the first visible row is
        // partly scrolled.
        int top = getHeaderHeight() + firstRowOffset;
        // The loop stops after the last row or once a row would start below the view, so only
        // visible rows are drawn.
        for (int row = firstVisibleRow; row < getRowCount() && top < getHeight(); row++) {
            int rowHeight = getRowHeight(row);
            if (row == selectedRow) {
                canvas.drawRect(0, top, getWidth(), top + rowHeight, cellPaint);
            }
            // Each row gets a separator on its last pixel row, whether or not it is selected.
            canvas.drawLine(0, top + rowHeight - 1, getWidth(), top + rowHeight - 1, linePaint);
            top += rowHeight;
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Keys come from the data object, so their order must match the titles given to
        // setColumns.
        String[] keys = items.getColumnKeys();
        int top = getHeaderHeight() + firstRowOffset;
        for (int row = firstVisibleRow; row < getRowCount() && top < getHeight(); row++) {
            // Rows must be EntyMarket instances, or this cast throws.
            EntyMarket item = (EntyMarket) items.getList().get(row);
            int rowHeight = getRowHeight(row);
            // The colour is reset for each row because drawCell changes textPaint's colour.
            textPaint.setColor(ResponseUtil.primaryTextColor);
            // The fixed column shows the first key's value with the WAREID code as small text.
            drawLeftText(top, columnWidths[0], rowHeight, valueOf(item, keys[0]), canvas);
            drawSmallText(top, columnWidths[0], rowHeight, valueOf(item, "WAREID"), canvas);
            canvas.save();
            // A per-row clip keeps scrolled cells right of the fixed column and inside the row.
            canvas.clipRect(getLeftMargin(), top, getWidth(), top + rowHeight);
            int x = getColumnOffset(0);
            // Bounded by both arrays, so if titles and keys differ in count only the shorter set
            // is drawn.
            for (int i = 1; i < columnWidths.length && i < keys.length; i++) {
                drawCell(canvas, item, keys[i], x, top, columnWidths[i], rowHeight);
                x += columnWidths[i];
            }
            canvas.restore();
            top += rowHeight;
        }
    }

    /**
     * 画一格：价格类按昨结着色，涨跌/涨幅按正负着色；最新价刚变动时以涨跌色为底
     */
    private void drawCell(Canvas canvas, EntyMarket item, String key, int x, int top, int width, int rowHeight) {
        String value = valueOf(item, key);
        // SETPRICE is the reference value passed to getPriceColor for price columns.
        String setPrice = item.getValue("SETPRICE");
        // RAISELOSE and ZDF are compared with "0" after any percent sign is dropped, e.g. "-1.2%"
        // is passed as "-1.2".
        if ("RAISELOSE".equals(key) || "ZDF".equals(key)) {
            textPaint.setColor(ResponseUtil.getPriceColor(value.replace("%", ""), "0"));
        } else if (key.endsWith("PRICE") && !"SETPRICE".equals(key) || key.endsWith("PRICE1")) {
            textPaint.setColor(ResponseUtil.getPriceColor(value, setPrice));
        } else {
            textPaint.setColor(ResponseUtil.primaryTextColor);
        }
        // A percent sign is added for ZDF unless the value already ends with one or is the "--"
        // placeholder.
        if ("ZDF".equals(key) && !value.endsWith("%") && !"--".equals(value)) {
            value = value + "%";
        }
        // A non-zero change flag fills the NEWPRICE cell, inset 2 pixels on each side, with the up
        // or down colour and switches its text to white.
        if ("NEWPRICE".equals(key) && item.getChangeFlag() != 0) {
            cellPaint.setColor(item.getChangeFlag() > 0 ? ResponseUtil.colorUp : ResponseUtil.colorDown);
            canvas.drawRect(x + 2, top + 2, x + width - 2, top + rowHeight - 2, cellPaint);
            textPaint.setColor(Color.WHITE);
        }
        canvas.save();
        canvas.translate(0, top);
        textPaint.setTextSize(textSize);
        // After translating to the row's top, text is laid out from an eighth of the cell width: a
        // 240-pixel column starts 30 pixels in and spans 210.
        drawRightText(x + width / 8, width - width / 8, rowHeight, value, canvas);
        canvas.restore();
    }

    private static String valueOf(EntyMarket item, String key) {
        String value = item.getValue(key);
        // Missing or empty values become "--", the placeholder that drawCell's ZDF check skips.
        return value == null || value.length() == 0 ? "--" : value;
    }
}
