/*
 * Draws a dashed ring stroked with a sweep gradient and turns the gradient on every draw to
 * animate it. configureRing stores the colors and stroke settings, but the shader is built only in
 * setCenter. setCenter must therefore run after configureRing and before the first draw, or draw
 * hits a null shader and new colors go unseen.
 */
package com.quaroren.asynctask;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public class RingGradientPainter {

    private float centerX;
    private float centerY;
    private int[] colors = new int[]{Color.BLACK, Color.GRAY}; // 不能为空，否则无法构建 SweepGradient
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius; // 圆的半径

    private Matrix matrix = new Matrix();
    private Shader shader;
    private float rotation; // 旋转的角度

    public void setup(float centerX, float centerY, int[] gradientColors, float[] intervals, float width, float radius) {
        this.configureRing(gradientColors, intervals, width, radius);
        // 沿用当前的圆心，实际圆心由 setCenter 在测量后设置
        this.setCenter(this.centerX, this.centerY);
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        // Rebuilt on each call because a SweepGradient's center is fixed when it is built. Null
        // positions spread the colors evenly around the circle.
        this.shader = new SweepGradient(this.centerX, this.centerY, this.colors, null);
        this.paint.setShader(this.shader);
    }

    public void draw(Canvas canvas) {
        matrix.setRotate(rotation, this.centerX, this.centerY);
        shader.setLocalMatrix(matrix);
        // Advances 3 degrees per frame, so one turn takes 120 frames. From 357 it reaches 360 and
        // wraps to 0.
        rotation += 3;
        if (rotation >= 360) {
            rotation = 0;
        }
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
    }

    public void configureRing(int[] gradientColors, float[] intervals, float width, float radius) {
        this.colors = gradientColors;
        this.paint.setStyle(Paint.Style.STROKE); // 设置填充样式，STROKE 为描边
        // Android needs an even number of intervals, at least two, and a phase of 1 shifts the
        // pattern by one pixel.
        PathEffect pathEffect = new DashPathEffect(intervals, 1);
        this.paint.setPathEffect(pathEffect);
        this.paint.setStrokeWidth(width); // 描边宽度
        this.radius = radius;
    }

}
