// Stand-in for the bundled pull-to-refresh library (PullToRefreshBase): a pull at the start/end of the wrapped view calls the refresh listener; onRefreshComplete() ends it.
package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading strips are plain grey text views that only change height and wording, while the
 * library's loading layouts also show an arrow or spinner image that rotates as the pull goes on
 * and during the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The pull mode under the name PullToRefreshBase.Mode (constants of PullMode). */
    public static final class Mode {
        public static final PullMode DISABLED = PullMode.DISABLED, PULL_FROM_START = PullMode.PULL_FROM_START,
                PULL_FROM_END = PullMode.PULL_FROM_END, BOTH = PullMode.BOTH;

        private Mode() {
        }
    }

    protected final T refreshableView;
    /** Loading strips shown while pulling / refreshing, each wrapped in a frame that collapses when hidden. */
    protected final FrameLayout headerFrame, footerFrame;
    private final TextView headerStrip, footerStrip;
    private final int touchSlop, refreshHeight;
    /**
     * No layout attributes are read here, so the mode starts as PULL_FROM_START and changes only
     * through setMode, whereas the library also takes the pull mode from XML attributes.
     */
    private PullMode mode = PullMode.PULL_FROM_START;
    private PullMode pullDirection = PullMode.PULL_FROM_START;
    private RefreshState state = RefreshState.RESET;
    private Object refreshListener;
    private OnPagingListener pagingListener;
    private PullStateListener stateListener;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (48 * getResources().getDisplayMetrics().density);
        headerStrip = newStrip(context);
        footerStrip = newStrip(context);
        headerFrame = new FrameLayout(context);
        headerFrame.addView(headerStrip);
        footerFrame = new FrameLayout(context);
        footerFrame.addView(footerStrip);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView newStrip(Context context) {
        TextView strip = new TextView(context);
        strip.setGravity(Gravity.CENTER);
        strip.setTextColor(Color.GRAY);
        strip.setVisibility(GONE);
        strip.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        return strip;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Called when a refresh starts from the end, so the footer strip can be brought into view. */
    protected void onFooterShown() {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(PullMode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener = listener;
    }

    public final void setOnRefreshListener(OnPullRefreshListener listener) {
        refreshListener = listener;
    }

    public final void setOnPagingListener(OnPagingListener listener) {
        pagingListener = listener;
    }

    public final void setOnPullStateListener(PullStateListener listener) {
        stateListener = listener;
    }

    /** Ends the running refresh: the loading strip is hidden. */
    public final void onRefreshComplete() {
        // The strip is dropped to zero height at once, where the library scrolls the header or
        // footer smoothly back out of view.
        showStrip(0);
        setState(RefreshState.RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && canPull();
    }

    private boolean canPull() {
        return isEnabled() && mode != PullMode.DISABLED && state != RefreshState.REFRESHING;
    }

    private boolean track(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
                        startPull(PullMode.PULL_FROM_START);
                    } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
                        startPull(PullMode.PULL_FROM_END);
                    }
                }
                if (dragging) {
                    int height = (int) Math.max(1, Math.abs(dy) / 2);
                    showStrip(height);
                    setState(height >= refreshHeight ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_TO_REFRESH);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.RELEASE_TO_REFRESH) {
                        refresh();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return dragging;
    }

    private void startPull(PullMode direction) {
        dragging = true;
        pullDirection = direction;
        setState(RefreshState.PULL_TO_REFRESH);
    }

    private void refresh() {
        setState(RefreshState.REFRESHING);
        showStrip(refreshHeight);
        boolean start = pullDirection == PullMode.PULL_FROM_START;
        if (!start) {
            onFooterShown();
        }
        Object l = refreshListener;
        if (l instanceof OnRefreshListener2) {
            if (start) ((OnRefreshListener2) l).onPullDownToRefresh(); else ((OnRefreshListener2) l).onPullUpToRefresh();
        } else if (l instanceof OnPullRefreshListener) {
            if (start) ((OnPullRefreshListener) l).onRefresh(); else ((OnPullRefreshListener) l).onLoadMore();
        }
        if (pagingListener != null) {
            if (start) pagingListener.onLoadPrevious(); else pagingListener.onLoadNext();
        }
        if (l == null && pagingListener == null) {
            onRefreshComplete();
        }
    }

    private void setState(RefreshState newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        boolean start = pullDirection == PullMode.PULL_FROM_START;
        (start ? headerStrip : footerStrip).setText(newState == RefreshState.REFRESHING ? "正在加载…"
                : newState == RefreshState.RELEASE_TO_REFRESH ? (start ? "松开刷新" : "松开加载")
                : start ? "下拉刷新" : "上拉加载更多");
        if (stateListener != null) {
            stateListener.onPullStateChanged(newState, pullDirection);
        }
    }

    private void showStrip(int height) {
        TextView strip = pullDirection == PullMode.PULL_FROM_START ? headerStrip : footerStrip;
        (strip == headerStrip ? footerStrip : headerStrip).setVisibility(GONE);
        strip.getLayoutParams().height = height;
        strip.setVisibility(height > 0 ? VISIBLE : GONE);
        strip.requestLayout();
    }
}
