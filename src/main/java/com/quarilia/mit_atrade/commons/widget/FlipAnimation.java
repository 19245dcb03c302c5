/*
 * A frame-by-frame 3D flip for WidgetFlipImageView. Each frame rotates the view through a Camera
 * about its centre and pushes it along Z, swapping in the pending drawable once the run is half
 * done. The view decides which axes turn. setNewDrawable must be called before each run so the
 * swap happens exactly once per run.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 扭转动画
 */
public final class FlipAnimation extends Animation {

    /** 扭转图片 */
    final WidgetFlipImageView flipView;
    /** 相机 */
    private Camera camera;

    /** 图片是否已被切换 */
    private boolean isDrawableSwapped;

    /** 是否为逆向状态 */
    private boolean isReversed = true;

    /** 扭转中心X坐标 */
    private float pivotX;

    /** 扭转中心Y坐标 */
    private float pivotY;

    /** 待切换资源 */
    private Drawable newDrawable;

    public FlipAnimation(WidgetFlipImageView flipView) {
        super();
        this.flipView = flipView;
        // Keeps the last frame's transform after the run. At the end, angle and depth are both
        // back to zero.
        setFillAfter(true);
    }

    public final void setNewDrawable(Drawable newDrawable) {
        this.newDrawable = newDrawable;
        isDrawableSwapped = false;
    }

    /**
     * 扭转动画的位置
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        //变化状态
        final double activeFactor = interpolatedTime * Math.PI;

        // Depth follows sin over 0..π: 0 at both ends and 150 at the midpoint.
        float depthZ = (float) (150.0 * Math.sin(activeFactor));
        // This value is in degrees, running from 0 to 180 across the run, because activeFactor
        // divided by π is just interpolatedTime.
        float radianY = (float) (180.0 * activeFactor / Math.PI);

        //过半时切换图片
        if (interpolatedTime >= 0.5f) {
            // From the midpoint on, the angle is shifted by -180 so the new image is shown
            // face-on: t=0.5 gives -90, t=0.75 gives -45 and t=1 gives 0.
            radianY -= 180.0f;
            if (!isDrawableSwapped) {
                flipView.setImageDrawable(newDrawable);
                isDrawableSwapped = true;
            }
        }

        // isReversed is initialised true and not changed in this class, so every frame is negated
        // and the flip turns in the negative direction.
        if (isReversed) {
            radianY = -radianY;
        }

        final Matrix matrix = t.getMatrix();
        // save and restore keep each frame's translate and rotations from piling up in the shared
        // Camera.
        camera.save();
        camera.translate(0.0f, 0.0f, depthZ);
        camera.rotateX(flipView.rotateX ? radianY : 0.0f);
        camera.rotateY(flipView.rotateY ? radianY : 0.0f);
        camera.rotateZ(flipView.rotateZ ? radianY : 0.0f);
        camera.getMatrix(matrix);
        camera.restore();
        // The pre- and post-translation move the rotation origin from the top-left corner to the
        // pivot.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    /**
     * 初始化相机和扭转中心
     */
    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation depends on camera, so the framework's initialize call must come
        // before the first frame. The pivot uses integer halves, so a width of 101 gives 50.
        camera = new Camera();
        pivotX = width / 2;
        pivotY = height / 2;
    }
}
