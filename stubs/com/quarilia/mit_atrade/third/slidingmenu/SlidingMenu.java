// Stand-in for the bundled SlidingMenu library: a side menu behind the activity content, opened, closed and toggled.
package com.quarilia.mit_atrade.third.slidingmenu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The menu opens only through toggle() or setMenuShowing(1), with no swipe from the screen edge,
 * unlike the library, which also lets the user drag the content aside.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0, RIGHT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int side = LEFT;
    private int behindWidth;
    private int shadowWidth;
    private float fadeDegree;
    private Drawable shadow;
    private boolean menuShowing;

    public SlidingMenu(Activity activity) {
        super(activity);
        behind = new FrameLayout(activity);
        above = new OverlayFrame(activity);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(INVISIBLE);
    }

    /** Side of the menu: 0 left, 1 right. */
    public final void setMode(int mode) {
        // Any value other than 1 puts the menu on the left, while the library also has a
        // both-sides mode in which menus sit on the left and on the right.
        side = mode;
        setBehindWidth(behindWidth);
    }

    /** Fade degree of the menu while it slides in. */
    public final void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public final void setShadowWidth(int width) {
        shadowWidth = width;
    }

    /** Width of the menu. */
    public final void setBehindWidth(int width) {
        behindWidth = width;
        LayoutParams lp = new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = side == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        behind.setLayoutParams(lp);
    }

    /** 1 shows the menu, 0 shows the content. */
    public final void setMenuShowing(int state) {
        if (state == 1) {
            showMenu();
        } else {
            showContent();
        }
    }

    /** Toggles between menu and content. */
    public final void toggle() {
        setMenuShowing(menuShowing ? 0 : 1);
    }

    /** Shadow drawn along the content's edge next to the menu. */
    public final void setShadowDrawable(int drawableRes) {
        shadow = getResources().getDrawable(drawableRes);
    }

    /** Shows the content (closes the menu). */
    public final void showContent() {
        menuShowing = false;
        above.animate().translationX(0).setDuration(250).start();
        behind.animate().alpha(1 - fadeDegree).setDuration(250).withEndAction(new HideBehind(this)).start();
    }

    private void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        behind.setAlpha(1 - fadeDegree);
        int width = behindWidth > 0 ? behindWidth : getWidth();
        above.animate().translationX(side == RIGHT ? -width : width).setDuration(250).start();
        behind.animate().alpha(1).setDuration(250).start();
    }

    /** Sets the menu view. */
    public final void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Attaches to the activity: its content moves above the menu. */
    public final void attachToActivity(Activity activity) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View child = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            above.addView(child);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static final class HideBehind implements Runnable {
        private final SlidingMenu menu;

        HideBehind(SlidingMenu menu) {
            this.menu = menu;
        }

        @Override
        public void run() {
            if (!menu.menuShowing) {
                menu.behind.setVisibility(INVISIBLE);
            }
        }
    }

    /** Content layer: a tap on it while the menu shows closes the menu. */
    private final class OverlayFrame extends FrameLayout {
        OverlayFrame(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return menuShowing;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (menuShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return menuShowing;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && behind.getVisibility() == VISIBLE) {
            int edge = (int) above.getTranslationX() + (side == RIGHT ? above.getRight() : above.getLeft());
            int left = side == RIGHT ? edge : edge - shadowWidth;
            shadow.setBounds(left, 0, left + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}
