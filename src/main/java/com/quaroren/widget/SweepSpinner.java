/*
 * Draws a dashed circular stroke painted with a sweep gradient that turns 3 degrees on each draw
 * call, giving a spinning ring. setup or setStrokeStyle sets colors, dash intervals, stroke width
 * and radius; setCenter then builds the gradient from the current colors, so it must follow any
 * color change and come before the first draw, which needs the shader.
 */
package com.quaroren.widget;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public class SweepSpinner {
	private float centerX;
	private float centerY;
	private float radius;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Shader shader;
	private Matrix matrix = new Matrix();
	private float angle;

	private int[] colors = new int[] { 0xFF000000, 0xFF888888 };

	public void setup(float centerX, float centerY, int[] colors,
			float[] intervals, float lineWidth, float radius) {
		setStrokeStyle(colors, intervals, lineWidth, radius);
		setCenter(centerX, centerY);
	}

	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;

		// The gradient takes the colors when it is built, so new colors only show after setCenter
		// runs again.
		shader = new SweepGradient(this.centerX, this.centerY, colors, null);
		paint.setShader(shader);
	}

	public void draw(Canvas canvas) {
		matrix.setRotate(angle, centerX, centerY);
		shader.setLocalMatrix(matrix);

		// The angle advances after the rotation is applied, so the next frame turns further; 357
		// becomes 360 and wraps to 0.
		angle += 3.0f;
		if (angle >= 360) {
			angle = 0;
		}

		canvas.drawCircle(centerX, centerY, radius, paint);
	}

	public void setStrokeStyle(int[] colors, float[] intervals, float lineWidth,
								  float radius) {
		this.colors = colors;
		paint.setStyle(Paint.Style.STROKE);
		// A phase of 1 shifts the dash pattern one pixel along the circle.
		DashPathEffect dash = new DashPathEffect(intervals, 1);
		paint.setPathEffect(dash);
		paint.setStrokeWidth(lineWidth);
		this.radius = radius;
	}
}
