/*
 * Draws an image cropped to fill the view through a bitmap shader instead of ImageView's own
 * drawing. Each image setter turns its input into a Bitmap and calls rebuildShader, which rebuilds
 * the paints, measures the content area inside borderWidth and lets updateMatrix scale and center
 * the bitmap there. onDraw then paints the view with that shader. Size and border changes take the
 * same path, and rebuilds requested before construction ends wait on ready and pendingUpdate.
 */
package com.quaroren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class HollowingOutImageView extends ImageView
{
	/**
	 * getScaleType always reports this value and setScaleType accepts no other, since updateMatrix
	 * only implements a center crop.
	 */
	private static final ScaleType centerCropScaleType = ScaleType.CENTER_CROP;
	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	private final RectF contentRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint fillPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	/**
	 * False until the three-argument constructor finishes; while false, rebuildShader only records
	 * pendingUpdate.
	 */
	private boolean ready;
	private boolean pendingUpdate;

	private Bitmap sourceBitmap;
	private BitmapShader shader;
	private int bitmapWidth;
	private int bitmapHeight;

	private String logTag = HollowingOutImageView.class.getSimpleName();

	public HollowingOutImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HollowingOutImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		super.setScaleType(centerCropScaleType);
		// Field initializers such as the rects and paints run only after super returns, so a
		// setter called from the superclass constructor must defer its rebuild. It is replayed
		// here, and sourceBitmap and pendingUpdate keep what that call set because they have no
		// initializers.
		ready = true;

		if (pendingUpdate)
		{
			rebuildShader();
			pendingUpdate = false;
		}
	}

	public HollowingOutImageView(Context context)
	{
		super(context);
	}

	@Override
	public ScaleType getScaleType()
	{
		return centerCropScaleType;
	}

	@Override
	public void setScaleType(ScaleType scaleType)
	{
		if (scaleType != centerCropScaleType)
		{
			Log.e(logTag, String.format("ScaleType %s not supported.", scaleType));
			return;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (getDrawable() != null)
		{
			// The superclass draw is skipped. The whole view rect is painted with fillPaint, whose
			// shader places the bitmap and repeats its edge pixels beyond it.
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		rebuildShader();
	}

	public int getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(int borderColor)
	{
		if (borderColor == this.borderColor)
		{
			return;
		}

		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public int getBorderWidth()
	{
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth)
	{
		if (borderWidth == this.borderWidth)
		{
			return;
		}

		this.borderWidth = borderWidth;
		rebuildShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		sourceBitmap = bm;
		rebuildShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		sourceBitmap = toBitmap(drawable);
		rebuildShader();
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		sourceBitmap = toBitmap(getDrawable());
		rebuildShader();
	}

	private Bitmap toBitmap(Drawable drawable)
	{
		if (drawable == null)
		{
			return null;
		}

		if (drawable instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try
		{
			Bitmap bitmap;
			if (drawable instanceof ColorDrawable)
			{
				bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
			}
			else
			{
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
						bitmapConfig);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		}
		catch (OutOfMemoryError e)
		{
			// The previous shader stays in use, because rebuildShader returns early for a null
			// bitmap.
			return null;
		}
	}

	private void rebuildShader()
	{
		if (!ready)
		{
			pendingUpdate = true;
			return;
		}
		if (sourceBitmap == null)
		{
			return;
		}

		shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		fillPaint.setAntiAlias(true);
		fillPaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		// Under XOR, pixels where both the image and what is already drawn are opaque become
		// transparent; elsewhere whichever side is opaque shows.
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

		bitmapHeight = sourceBitmap.getHeight();
		bitmapWidth = sourceBitmap.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());
		// For a 100x100 view with borderWidth 5, the content area runs from 5,5 to 95,95, 90
		// pixels each way.
		contentRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

		updateMatrix();
		invalidate();
	}

	private void updateMatrix()
	{
		float dx = 0;
		float dy = 0;

		float scale;
		shaderMatrix.set(null);

		// Compares aspect ratios without dividing. A 200x100 bitmap in a 100x100 area gives 20000
		// > 10000, so scale is 1 and dx is -50, centering the bitmap with 50 pixels cropped from
		// each side.
		if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight)
		{
			scale = contentRect.height() / bitmapHeight;
			dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
		}
		else
		{
			scale = contentRect.width() / bitmapWidth;
			dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
		}
		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels and shifted by borderWidth, so the image starts
		// inside the border.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix);
	}

}
