/*
 * An image view that switches between a front and a back drawable on each click, either instantly
 * or through FlipAnimation. initAttributes reads defaults from resources and per-view values from
 * the layout. It builds one FlipAnimation bound to this view and registers the view as both its
 * click listener and its animation listener. isFlipped records which face is shown, and an
 * optional PriceTypeListener is told when an animated flip ends.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.StyleableAttrs;

/**
 * 扭转图片类
 */
public class WidgetFlipImageView extends ImageView implements View.OnClickListener, Animation.AnimationListener {

    /** 默认扭转时长 */
    private static int duration;

    /** 默认扭转轴 */
    private static int rotations;

    /** 扭转动画默认 */
    private static boolean isAnimatedByDefault;

    /** 扭转默认 */
    private static boolean isFlippedByDefault;

    /** 默认插值器 */
    private static final Interpolator defaultInterpolator = new DecelerateInterpolator();

    /** 扭转完成监听器 */
    private PriceTypeListener flipListener;

    /** 是否已扭转 */
    private boolean isFlipped;

    /** 是否开启动画 */
    private boolean isAnimated;

    /** 正面图片 */
    private Drawable frontDrawable;

    /** 背面图片 */
    private Drawable backDrawable;

    /** 扭转动画 */
    private FlipAnimation flipAnimation;

    /** 是否绕各轴扭转 */
    boolean rotateX;
    /**
     * Read by FlipAnimation on every frame, and set from the rotation bit mask in initAttributes.
     */
    boolean rotateY;
    boolean rotateZ;

    public WidgetFlipImageView(Context context) {
        super(context);
        // With no AttributeSet, every value falls back to the resource defaults and the front
        // drawable is null, since nothing loaded an image first.
        initAttributes(context, null, 0);
    }

    public WidgetFlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public WidgetFlipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {

        //判断是否以动画扭转
        if (isAnimated) {
            // The target face is picked before isFlipped is toggled below, so when flipped the
            // front comes back. In the animated path the image changes only at the animation's
            // midpoint, while isFlipped changes at once.
            flipAnimation.setNewDrawable(isFlipped ? frontDrawable : backDrawable);
            startAnimation(flipAnimation);
        } else {
            setImageDrawable(isFlipped ? frontDrawable : backDrawable);
        }
        // A click during a running flip toggles again and starts the animation over with the other
        // drawable.
        isFlipped = !isFlipped;
    }

    public final void setFlipListener(PriceTypeListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        //扭转动画结束，通知监听器
        if (flipListener != null) {
            // Only animated flips reach here. The instant path in onClick notifies nobody.
            flipListener.onFlipFinished();
        }
    }

    /**
     * 初始化扭转动画参数
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        //资源获取
        rotations = context.getResources().getInteger(
                R.integer.default_fiv_rotations);
        // These static defaults are shared by all instances and are re-read from resources by
        // every construction.
        duration = context.getResources()
                .getInteger(R.integer.default_fiv_duration);
        isAnimatedByDefault = context.getResources().getBoolean(
                R.bool.default_fiv_isAnimated);
        isFlippedByDefault = context.getResources().getBoolean(
                R.bool.default_fiv_isFlipped);

        //属性获取及设置
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.DividerAttrs, defStyle, 0);

        //是否开启动画
        isAnimated = a.getBoolean(0, isAnimatedByDefault);
        // Indexes 0 to 5 address StyleableAttrs.DividerAttrs in this order: animated flag, flipped
        // flag, back drawable, duration, interpolator and rotation mask.
        isFlipped = a.getBoolean(1, isFlippedByDefault);

        backDrawable = a.getDrawable(2);
        final int mDuration = a.getInt(3, duration);

        Interpolator interpolator;
        final int interpolatorDefAttr = a.getResourceId(4, 0);
        // A resource id of 0 means no interpolator attribute was given, so the shared
        // DecelerateInterpolator is used.
        if (interpolatorDefAttr > 0) {
            interpolator = AnimationUtils.loadInterpolator(context,
                    interpolatorDefAttr);
        } else {
            interpolator = defaultInterpolator;
        }

        //扭转轴(按位:1为X轴,2为Y轴,4为Z轴)
        final int rotations = a.getInteger(5, WidgetFlipImageView.rotations);
        // The local mask shadows the static default. Example: 6 (binary 110) turns on Y and Z but
        // not X, and 0 leaves only the depth push.
        rotateX = (rotations & 1) != 0;
        rotateY = (rotations & 2) != 0;
        rotateZ = (rotations & 4) != 0;
        // The front face is whatever the superclass constructor loaded from the layout's image
        // source. It must be read before setImageDrawable below replaces it.
        frontDrawable = getDrawable();

        flipAnimation = new FlipAnimation(this);
        flipAnimation.setAnimationListener(this);
        flipAnimation.setInterpolator(interpolator);
        flipAnimation.setDuration(mDuration);

        setOnClickListener(this);
        // A view that starts flipped shows the back first.
        setImageDrawable(isFlipped ? backDrawable : frontDrawable);

        // The TypedArray is recycled only after every index has been read.
        a.recycle();
    }
}
