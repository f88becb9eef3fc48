/*
 * Draws a thumbnail of the image at imagePath, centered in the view, with the x_01 bitmap laid
 * over it at the offsets in StandardCropParams, and reports taps on that overlay through
 * CropCallback. setUploadResultData loads the thumbnail. onMeasure fills the two matrices, onDraw
 * paints the background, then the thumbnail, then the overlay. onTouchEvent hit-tests the overlay
 * when the finger is released.
 */
package com.quaroren.emailyzkz.module.cert.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.cert.crop.CropCallback;
import com.quaroren.emailyzkz.module.cert.crop.StandardCropParams;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 绘制裁剪图片
 */
public class ImageStandardCredDelView extends View {

    /**
     * Row-major 3x3 identity that both matrices start from.
     */
    private static final float[] DEFAULT_VALUES = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    //及时刷新view
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            requestLayout();
        }
    };

    private Context context;
    private Lock lock;
    private CropCallback callback;
    private StandardCropParams cropParams;

    private Bitmap thumbnail;

    private Matrix thumbMatrix;
    private Paint thumbPaint;

    private int measuredWidth, measuredHeight;

    //叠加map
    private Bitmap overlayBitmap;
    private Matrix overlayMatrix;
    private Paint overlayPaint;
    private float overlayX = 0, overlayY = 0;

    public ImageStandardCredDelView(Context context) {
        this(context, null);
    }

    public ImageStandardCredDelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageStandardCredDelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defInt) {
        this.context = context;
        lock = new ReentrantLock();

        thumbMatrix = new Matrix();
        thumbMatrix.setValues(DEFAULT_VALUES);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        overlayMatrix = new Matrix();
        overlayMatrix.setValues(DEFAULT_VALUES);
        // The overlay is decoded once here, so layout and drawing only need to check for null.
        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x_01);
    }

    /**
     * 设置数据
     */
    public void setUploadResultData(StandardCropParams params, Activity activity,
                                    CropCallback callback) {
        this.cropParams = params;
        this.callback = callback;
        // Without an imagePath the thumbnail stays null: only the background and the overlay are
        // drawn, and layoutOverlay never runs.
        String path = params.getImagePath();
        if (path != null) {
            // The decoded image is scaled and center-cropped to exactly displayWidth x
            // displayHeight, and the full-size decode is recycled because of
            // OPTIONS_RECYCLE_INPUT.
            thumbnail = ThumbnailUtils.extractThumbnail(CommonUtils.loadBitmapFromUri(Uri.fromFile(new File(path)), activity),
                    params.getDisplayWidth(), params.getDisplayHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        // layoutOverlay reads the overlayX and overlayY that layoutThumbnail computes, so the
        // overlay is positioned only after a thumbnail has been placed.
        if (thumbnail == null) {
            return;
        }
        layoutThumbnail();

        if (overlayBitmap == null) {
            return;
        }
        layoutOverlay();
    }

    /**
     * 设置图片层
     */
    private void layoutThumbnail() {

        final int vWidth = getMeasuredWidth();
        final int vHeight = getMeasuredHeight();

        final int photoWidth = thumbnail.getWidth();
        final int photoHeight = thumbnail.getHeight();

        // Centers the thumbnail at its own size and rounds to whole pixels. For example, 600x800
        // in a 1080x1600 view gives tempY = (int)(400 + 0.5) = 400 and dstX = (int)(240 + 0.5) =
        // 240.
        float tempY = (int) (((vHeight - photoHeight * 1f) * 0.5f) + 0.5f);
        // The overlay's y is offsetY below the thumbnail's top, so in that example an offsetY of
        // 30 places it at y = 430.
        overlayY = tempY + cropParams.getOffsetY() * 1f;

        // Unlike y, x is not shifted by the thumbnail's left edge.
        overlayX = cropParams.getOffsetX();

        // Both scale factors are 1, so the thumbnail is drawn at the size setUploadResultData
        // produced.
        float dstW = 1f * 1.0f;
        float dstH = 1f * 1.0f;

        float dstX = (int) (((vWidth - photoWidth * 1f) * 0.5f) + 0.5f);
        float dstY = tempY;

        thumbMatrix.setScale(dstW, dstH);
        thumbMatrix.postTranslate(dstX, dstY);
    }

    /**
     * 添加叠加层
     */
    private void layoutOverlay() {

        final int vWidth = getMeasuredWidth();
        final int vHeight = getMeasuredHeight();

        final int photoWidth = overlayBitmap.getWidth();
        final int photoHeight = overlayBitmap.getHeight();

        final float originalW = photoWidth;
        final float originalH = photoHeight;

        float scale = 1f;
        // The overlay is shrunk to fit only when it exceeds the view in some dimension; otherwise
        // it keeps its own size.
        if (photoWidth > vWidth || photoHeight > vHeight) {
            scale = Math.min(vWidth / originalW, vHeight / originalH);
        }

        overlayMatrix.setScale(scale, scale);

        // The translation is applied after scaling, so overlayX and overlayY are the scaled
        // overlay's top-left corner in view pixels.
        float dstX = overlayX;
        float dstY = overlayY;

        overlayMatrix.postTranslate(dstX, dstY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.e("ImageStandardCredDelView", "onDraw()");

        //背景
        canvas.drawColor(getResources().getColor(R.color.color_crop_view));

        //截取的图片
        if (thumbnail != null) {
            // Each bitmap is drawn through its own matrix, and the save/restore pair leaves the
            // canvas transform as it was for the next layer.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.drawBitmap(thumbnail, thumbMatrix, thumbPaint);
            canvas.restore();
        }

        //叠加图片
        if (overlayBitmap != null) {
            // Without a thumbnail the overlay keeps its last matrix, the identity at first, and is
            // drawn at the view's origin.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.drawBitmap(overlayBitmap, overlayMatrix, overlayPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                break;
            }
            // A tap counts only on release. It must fall inside the overlay's unscaled bounds
            // widened by 20 px on every side, and it is checked only while overlayX is positive
            // and overlayY is not negative, so an offsetX of 0 disables the tap.
            case MotionEvent.ACTION_UP: {
                //图片被点击
                if (this.overlayX > 0 && overlayY >= 0 && overlayBitmap != null) {
                    int bitmapW = overlayBitmap.getWidth();
                    int bitmapH = overlayBitmap.getHeight();

                    if (eventX > overlayX - 20 && eventX < (bitmapW + overlayX + 20)
                            && eventY > overlayY - 20 && eventY < (overlayY + bitmapH + 20)) {
                        // A callback must have been supplied through setUploadResultData before
                        // the overlay can be hit.
                        callback.onCropClicked();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {

                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {

                break;
            }
        }

        // Consuming every event keeps the view receiving the rest of the gesture, including the
        // ACTION_UP the hit test needs.
        return true;
    }

}
