package com.quaroren.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Frame around the camera preview SurfaceView: the surface may be given a size of its own (the
 * preview's aspect) and is centred in the frame; getSurfaceOffset() tells where it sits.
 */
public class ExtendSurfaceView extends FrameLayout {

    private final SurfaceView surfaceView;

    public ExtendSurfaceView(Context context) {
        this(context, null);
    }

    public ExtendSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // The surface fills the frame until setSurfaceViewLayout gives it a size.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Sizes are in pixels and may exceed the frame. Centring makes the overflow equal on both
     * sides.
     */
    public void setSurfaceViewLayout(int width, int height) {
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(lp);
    }

    /** Top-left corner of the surface inside this frame (negative when the surface is larger). */
    public Point getSurfaceOffset() {
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        // Negative values are MATCH_PARENT or WRAP_CONTENT; both count as filling the frame.
        // Measured sizes are 0 before the first measure pass.
        int w = lp.width >= 0 ? lp.width : getMeasuredWidth();
        int h = lp.height >= 0 ? lp.height : getMeasuredHeight();
        // Frame 1080x1920 with surface 1080x2400 gives (0, -240). Odd differences truncate toward
        // zero.
        return new Point((getMeasuredWidth() - w) / 2, (getMeasuredHeight() - h) / 2);
    }
}
