/*
 * Animation that scales a view vertically from zero to full height around its horizontal centre
 * line.
 */
package com.quarilia.mit_atrade.market.favorite;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 拉伸动画：视图从中线向上下展开
 */
public class StretchAnimation extends Animation {

    private float centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is half the height, e.g. 60 for a 120-pixel view.
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Horizontal scale stays 1; an interpolated time of 0.5 shows half the height.
        t.getMatrix().setScale(1f, interpolatedTime, 0f, centerY);
    }
}
