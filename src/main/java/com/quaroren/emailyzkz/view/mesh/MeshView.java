package com.quaroren.emailyzkz.view.mesh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;

/**
 * "Genie" animation: draws a bitmap (a screenshot of the city dialog) at its start position and
 * sucks it, bottom rows first, into the end point through a warped bitmap mesh.
 */
public class MeshView extends View {
    private static final int MESH_W = 20;
    private static final int MESH_H = 20;

    private Bitmap bitmap;
    private float startX;
    private float startY;
    private int endX;
    private int endY;
    private float progress;
    private Animation.AnimationListener listener;
    /**
     * One x,y pair per grid point, row by row: (20+1)*(20+1)*2 = 882 floats, the count
     * drawBitmapMesh reads for a 20x20 mesh.
     */
    private final float[] verts = new float[(MESH_W + 1) * (MESH_H + 1) * 2];

    public MeshView(Context context) {
        super(context);
    }

    public void setEndXY(int endX, int endY) {
        this.endX = endX;
        this.endY = endY;
    }

    /** Left/bottom corner of the bitmap on screen; the bitmap is drawn above it. */
    public void setStartPosition(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOnMeshAnimateListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    /** Runs the animation (600 ms), telling the listener when it starts and ends. */
    public void startMeshAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // No Animation object exists here, so the listener gets null.
                if (listener != null) listener.onAnimationStart(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onAnimationEnd(null);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // startY is the bottom edge, so the top lies one bitmap height above it.
        float top = startY - h;
        int index = 0;
        for (int row = 0; row <= MESH_H; row++) {
            float fy = row / (float) MESH_H;
            // lower rows start earlier and move faster
            float p = Math.min(1f, Math.max(0f, progress * 2f - (1f - fy)));
            for (int col = 0; col <= MESH_W; col++) {
                float fx = col / (float) MESH_W;
                float x = startX + fx * w;
                float y = top + fy * h;
                // At p=0 the point keeps its place. At p=1 every vertex sits on (endX, endY) and
                // the bitmap collapses to a point.
                verts[index++] = x + (endX - x) * p;
                verts[index++] = y + (endY - y) * p;
            }
        }
        canvas.drawBitmapMesh(bitmap, MESH_W, MESH_H, verts, 0, null, 0, null);
    }
}
