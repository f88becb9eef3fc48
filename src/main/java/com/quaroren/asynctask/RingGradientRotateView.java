/*
 * Shows the animated gradient ring. The constructors gather colors, dash intervals, stroke width
 * and radius from resources or XML attributes and hand them to a RingGradientPainter. onMeasure
 * then centers the painter in the measured bounds, and onDraw paints one frame and asks for the
 * next, so the ring keeps turning while the view is drawn.
 */
package com.quaroren.asynctask;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 渐变色的旋转环形。
 */
class RingGradientRotateView extends View {

    private RingGradientPainter ringPainter;

    /**
     * Code-only constructor that uses the default arrays and radius with a 20-pixel stroke. The
     * ring is centered later by onMeasure.
     */
    public RingGradientRotateView(Context context) {
        super(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.ringPainter = new RingGradientPainter();

        Resources resources = context.getResources();
        int[] gradientColores = readColors(resources, resources.obtainTypedArray(ResourceIds.ArrayRes.default_ringgradientrotateview_gradientcolores));
        float[] intervals = readDashIntervals(resources, resources.obtainTypedArray(ResourceIds.ArrayRes.default_ringgradientrotateview_dash_intervals));
        float radius = resources.getDimension(ResourceIds.DimenRes.default_ringgradientrotateview_radius);

        this.ringPainter.setup(320, 200, gradientColores, intervals, 20, radius);
    }

    public RingGradientRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFromAttributes(context, attrs, 0);
    }

    public RingGradientRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initFromAttributes(context, attrs, defStyle);
    }

    /**
     * Loads the defaults first, then overrides only the attributes the XML actually sets, since
     * getIndexCount and getIndex cover just those. A colors or intervals attribute that is not a
     * resource reference yields resId 0 and keeps the default. XML colors are read as plain ints
     * with getIntArray, while the defaults are color references resolved by readColors. No shader
     * is built here; it comes from the first onMeasure.
     */
    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.ringPainter = new RingGradientPainter();
        TypedArray ringStyle = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ringRotateGradientStyle, defStyle, 0);
        int N = ringStyle.getIndexCount();

        Resources resources = this.getResources();
        int[] gradientColores = this.readColors(resources, resources.obtainTypedArray(ResourceIds.ArrayRes.default_ringgradientrotateview_gradientcolores));
        float[] intervals = this.readDashIntervals(resources, resources.obtainTypedArray(ResourceIds.ArrayRes.default_ringgradientrotateview_dash_intervals));
        float width = 20f;
        float radius = resources.getDimension(ResourceIds.DimenRes.default_ringgradientrotateview_radius);

        for (int i = 0; i < N; i++) {
            int attr = ringStyle.getIndex(i);
            if (attr == ResourceIds.Styleable.ringRotateGradientStyle_ringgradientcolors) {
                int resId = ringStyle.getResourceId(attr, 0);
                if (resId > 0) {
                    gradientColores = resources.getIntArray(resId);
                }
            } else if (attr == ResourceIds.Styleable.ringRotateGradientStyle_ringpathdashintervals) {
                int resId = ringStyle.getResourceId(attr, 0);
                if (resId > 0) {
                    TypedArray array = resources.obtainTypedArray(resId);
                    intervals = readDashIntervals(resources, array);
                }
            } else if (attr == ResourceIds.Styleable.ringRotateGradientStyle_ringwidth) {
                width = ringStyle.getDimension(attr, width);
            } else if (attr == ResourceIds.Styleable.ringRotateGradientStyle_ringradius) {
                radius = ringStyle.getDimension(attr, width);
            }
        }

        // Recycled only after the loop, since a TypedArray cannot be read after recycle.
        ringStyle.recycle();
        this.ringPainter.configureRing(gradientColores, intervals, width, radius);
    }

    /**
     * Each entry must reference a color resource. A non-reference entry gives resId 0, and
     * getColor(0) throws Resources.NotFoundException.
     */
    private int[] readColors(Resources resources, TypedArray array) {
        int[] colors = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            int resId = array.getResourceId(i, 0);
            colors[i] = resources.getColor(resId);
        }
        return colors;
    }

    private float[] readDashIntervals(Resources resources, TypedArray dashIntervals) {
        float[] intervals = new float[dashIntervals.length()];
        for (int i = 0; i < dashIntervals.length(); i++) {
            int resId = dashIntervals.getResourceId(i, 0);
            intervals[i] = resources.getDimension(resId);
        }
        return intervals;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.ringPainter.draw(canvas);
        // Each frame turns the gradient 3 degrees, so the ring spins for as long as the view is
        // drawn.
        this.invalidate();//开始另外一次绘制
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // A 200 by 120 view gets the center (100, 60), and the shader is rebuilt around it on
        // every measure pass.
        this.ringPainter.setCenter(width / 2.0f, height / 2.0f);
    }

}
