/*
 * Composes a certificate preview from three layers: the photo chosen from StandardCropParams, an
 * optional frame image downloaded through Universal Image Loader, and a button on top.
 * setUploadResultData decodes the photo and, when the FramingSource has a hint URI, builds
 * CropBounds and starts the frame download, which ends in onPhotoReady scheduling a redraw and
 * relayout. onMeasure lays out frame, photo and button in that order, because the photo fits into
 * the frame rectangle and the button sits at the top right of the frame or photo. onDraw paints
 * the screen and also a snapshot bitmap without the button, and hands that snapshot to
 * ResultCallback.
 */
package com.quaroren.emailyzkz.module.cert.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.module.cert.crop.CredCamCropMatActivity;
import com.quaroren.emailyzkz.module.cert.crop.CropCallback;
import com.quaroren.emailyzkz.module.cert.crop.StandardCropParams;
import com.quaroren.opencv.support.CropBounds;
import com.quaroren.opencv.support.FramingSource;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageStandardCredView extends View {

    private static final float[] DEFAULT_VALUES = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    //定时刷新view
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            requestLayout();
        }
    };

    private Context context;
    private Lock lock;
    private Bitmap snapshot;

    //通过imageAware设置头的image
    private Drawable frameDrawable;
    private Matrix frameMatrix;

    private PhotoImageAware imageAware;
    private DisplayImageOptions displayOptions;
    /**
     * One listener serves both as the aware's PhotoLoadListener and as the loader's listener
     * passed in setUploadResultData. Only onPhotoReady acts; start, failure, completion and cancel
     * are ignored, so a failed download leaves frameDrawable null.
     */
    private PhotoImageAware.PhotoLoadListener imageLoadListener = new PhotoImageAware.PhotoLoadListener() {

        @Override
        public void onPhotoReady() {
            // The bounds are set to the intrinsic size so that frameMatrix alone decides where and
            // how large the frame appears. The scheduled task also requests layout, which reruns
            // layoutFrame for the new drawable.
            frameDrawable = imageAware.getDrawable();
            frameDrawable.setBounds(0, 0, frameDrawable.getIntrinsicWidth(), frameDrawable.getIntrinsicHeight());
            scheduleRedraw();
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    //人物区域数据class
    private CropBounds maskHelper;
    /**
     * cropData is the params' CropMaskAdapter seen as a FramingSource, and its far hint is the URI
     * loaded into frameDrawable.
     */
    FramingSource cropData;
    IStandardCropLocation cropLocation;

    //mask
    private Paint maskPaint;
    private Path maskPath;

    //照片
    private Bitmap photo;
    private Matrix photoMatrix;
    private Paint photoPaint;

    //删除button
    private Bitmap buttonBitmap;
    private Matrix buttonMatrix;
    private Paint buttonPaint;

    //callback listener
    private CropCallback clickListener;
    private ResultCallback resultListener;
    //参数集合
    private StandardCropParams params;

    //view信息
    private int viewWidth, viewHeight;
    /**
     * buttonX and buttonY start as the top-right corner of the frame or photo, and layoutButton
     * turns them into the button's top-left corner. resultX and resultY keep that final position
     * for ResultCallback.
     */
    private float buttonX = 0f, buttonY = 0f;
    private float resultX, resultY;
    /**
     * The frame rectangle in view pixels, filled by layoutFrame. While frameWidth is 0, the photo
     * is centered in the view instead of fitted to a frame.
     */
    private float frameLeft = 0f, frameTop = 0f, frameWidth = 0f, frameHeight = 0f;

    public ImageStandardCredView(Context context) {
        this(context, null);
    }

    public ImageStandardCredView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageStandardCredView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defInt) {
        this.context = context;
        lock = new ReentrantLock();

        frameMatrix = new Matrix();
        frameMatrix.setValues(DEFAULT_VALUES);
        photoMatrix = new Matrix();
        photoMatrix.setValues(DEFAULT_VALUES);

        photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.GRAY);

        maskPath = new Path();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        imageAware = new PhotoImageAware(getResources(), imageLoadListener);

        buttonMatrix = new Matrix();
        buttonMatrix.setValues(DEFAULT_VALUES);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x_01);
    }

    /**
     * 设置数据
     */
    public void setUploadResultData(StandardCropParams params, Activity activity,
                                    ResultCallback resultListener, CropCallback clickListener) {
        this.params = params;
        this.resultListener = resultListener;
        this.clickListener = clickListener;

        cropData = params.getCallback();
        cropLocation = params.getCutInfo();
        // Without a FramingSource or hint URI, maskHelper stays null and no frame is loaded.
        // layoutFrame reads maskHelper, and it only runs after frameDrawable arrives from the load
        // started here.
        if (cropData == null || cropData.getFarHint() == null) {
            //empty
        } else {
            //variables
            maskHelper = new CropBounds(cropData, getResources().getDisplayMetrics(), 0, 0);
            //image
            ImageLoader.getInstance().displayImage(cropData.getFarHint(), imageAware, displayOptions, imageLoadListener);
        }

        //初始化图片 bitmap数据
        String path = params.getPrimaryPath();
        // primaryPath takes precedence and fallbackPath is used only when it is null. With neither
        // path, the photo and the button are never laid out or drawn.
        if (path == null) {
            path = params.getFallbackPath();
        }
        if (path != null) {
            // The decoded image is scaled and center-cropped to exactly thumbnailWidth x
            // thumbnailHeight, and the full-size input is recycled.
            photo = ThumbnailUtils.extractThumbnail(CommonUtils.loadBitmapFromUri(CredCamCropMatActivity.uriOfFile(path), activity),
                    params.getThumbnailWidth(), params.getThumbnailHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
    }

    /**
     * Removing a pending post first merges several requests made before the next frame into a
     * single invalidate plus requestLayout.
     */
    private void scheduleRedraw() {
        removeCallbacks(redrawTask);
        post(redrawTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // Order matters here. layoutFrame sets the frame fields and the starting button anchor,
        // layoutPhoto reads the frame or else sets the anchor itself, and layoutButton then shifts
        // buttonX left by the button width.
        if (frameDrawable != null) {
            layoutFrame(viewWidth, viewHeight);
        }
        if (photo != null) {
            layoutPhoto();
            if (buttonBitmap != null) {
                layoutButton();
            }
        }
    }

    /**
     * 人物区域绘制
     */
    private void layoutFrame(int measuredW, int measuredH) {

        final int photoWidth = frameDrawable.getIntrinsicWidth();
        final int photoHeight = frameDrawable.getIntrinsicHeight();

        // A drawable with no intrinsic size leaves every frame field unchanged.
        if (photoWidth <= 0 || photoHeight <= 0) {
            return;
        }

        final int vWidth = getMeasuredWidth();
        final int vHeight = getMeasuredHeight();

        final float originalW = photoWidth;
        final float originalH = photoHeight;

        float location = 1f;

        // Shrinks the drawable to fit when it exceeds the view in either dimension; otherwise it
        // grows by viewWidth/1080 on views wider than 1080 px. For example, 1000x1200 in a
        // 1440x2000 view gives 1.333, and 1200x900 in a 1080x1920 view gives min(0.9, 2.13) = 0.9.
        if (photoWidth > vWidth || photoHeight > vHeight) {
            location = Math.min(vWidth / originalW, vHeight / originalH);
        } else {
            location = 1f;
            if (vWidth > 1080) {
                location = vWidth / 1080f;
            }
        }

        // Centers the scaled drawable on whole pixels. For 1000x1200 at 1.333 in 1440x2000, dstX =
        // (int)((1440 - 1333.3) * 0.5 + 0.5) = 53 and dstY = (int)(200 + 0.5) = 200.
        float dstX = (int) (((vWidth - photoWidth * 1f * location) * 0.5f) + 0.5f);
        float dstY = (int) (((vHeight - photoHeight * 1f * location) * 0.5f) + 0.5f);
        frameMatrix.setScale(location, location);
        frameMatrix.postTranslate(dstX, dstY);

        // The CropBounds values are scaled by the same factor as the drawable and offset by dstX
        // and dstY, so the frame rectangle moves and grows with the drawable on screen.
        float offsetTargetTop = maskHelper.top() * location;
        float offsetTargetBottom = maskHelper.bottom() * location;

        //get crop position and size
        frameLeft = dstX + offsetTargetTop;
        frameTop = offsetTargetBottom + dstY;

        float offsetTargetLeft = maskHelper.left() - maskHelper.top();
        float offsetTargetRight = maskHelper.right() - maskHelper.bottom();
        frameWidth = offsetTargetLeft * location;
        frameHeight = offsetTargetRight * location;

        // The button anchor starts at the frame's top-right corner.
        buttonX = frameLeft + frameWidth;
        buttonY = frameTop;

        //mask
        float maskLeft = frameLeft, maskTop = frameTop;
        float maskRight = frameLeft + frameWidth, maskBottom = frameTop + frameHeight;
        maskPath.reset();
        maskPath.moveTo(maskLeft, maskTop);
        maskPath.lineTo(maskRight, maskTop);
        maskPath.lineTo(maskRight, maskBottom);
        maskPath.lineTo(maskLeft, maskBottom);
        maskPath.close();
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        maskPaint.setColor(Color.BLACK);
    }

    /**
     * 绘制照片区域
     */
    private void layoutPhoto() {

        final int photoWidth = photo.getWidth();
        final int photoHeight = photo.getHeight();

        // The photo is stretched to fill the frame rectangle exactly, with independent x and y
        // scales, so its aspect ratio follows the frame rather than the photo.
        if (frameWidth > 0f && frameWidth > 0f) {
            float scaleX = frameWidth / photoWidth;
            float scaleY = frameHeight / photoHeight;
            photoMatrix.setScale(scaleX, scaleY);
            photoMatrix.postTranslate(frameLeft, frameTop);
        } else {
            final int vWidth = getMeasuredWidth();
            final int vHeight = getMeasuredHeight();

            final float originalW = photoWidth;
            final float originalH = photoHeight;

            // Without a frame, the photo is fitted inside the view and capped at 2x, and a factor
            // of 0, as from a view of zero size, becomes 1. For example, 600x800 in 1080x1920
            // gives min(1.8, 2.4) = 1.8, dstX = 0 and dstY = (int)(240 + 0.5) = 240.
            float location = Math.min(vWidth / originalW, vHeight / originalH);
            if (location <= 0f) {
                location = 1f;
            } else if (location > 2f) {
                location = 2;
            }

            float dstX = (int) (((vWidth - photoWidth * 1f * location) * 0.5f) + 0.5f);
            float dstY = (int) (((vHeight - photoHeight * 1f * location) * 0.5f) + 0.5f);
            // With the numbers above, the button anchor becomes (1080, 240), the photo's top-right
            // corner.
            buttonX = photoWidth * location + dstX;
            buttonY = dstY;
            photoMatrix.setScale(location, location);
            photoMatrix.postTranslate(dstX, dstY);
        }
    }

    /**
     * 绘制button
     */
    private void layoutButton() {

        final int vWidth = getMeasuredWidth();
        final int vHeight = getMeasuredHeight();

        final int photoWidth = buttonBitmap.getWidth();
        final int photoHeight = buttonBitmap.getHeight();

        final float originalW = photoWidth;
        final float originalH = photoHeight;

        float location = 1f;
        // The button bitmap is scaled down only when it is larger than the view; otherwise it
        // keeps its own size.
        if (photoWidth > vWidth || photoHeight > vHeight) {
            location = Math.min(vWidth / originalW, vHeight / originalH);
        }

        // buttonX is shifted by the unscaled bitmap width on every call, so layoutFrame or
        // layoutPhoto must reset it first. With an anchor of (1080, 240) and a 96 px button, the
        // top-left corner becomes (984, 240).
        buttonMatrix.setScale(location, location);

        //按钮放在右上角内侧
        buttonX = buttonX - photoWidth;
        resultX = buttonX;
        resultY = buttonY;

        buttonMatrix.postTranslate(buttonX, buttonY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.e("ImageStandardCredView", "onDraw()");

        // A new bitmap of the measured size gets the same background, photo and frame as the
        // screen, but not the button. Bitmap.createBitmap requires viewWidth and viewHeight above
        // 0, which hold only after a non-empty measure.
        snapshot = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(snapshot);

        //背景
        canvas.drawColor(getResources().getColor(R.color.color_crop_view));
        canvas1.drawColor(getResources().getColor(R.color.color_crop_view));
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas1.save(Canvas.ALL_SAVE_FLAG);
        // Drawing and the callback run under the lock, and the finally block releases it and
        // restores the ALL_SAVE_FLAG save even if the listener throws.
        lock.lock();
        try {
            if (photo != null) {

                canvas.save(Canvas.MATRIX_SAVE_FLAG);
                canvas1.save(Canvas.MATRIX_SAVE_FLAG);
                canvas.drawBitmap(photo, photoMatrix, photoPaint);
                canvas1.drawBitmap(photo, photoMatrix, photoPaint);
                canvas.restore();
                canvas1.restore();
            }

            if (frameDrawable != null) {
                canvas.save(Canvas.MATRIX_SAVE_FLAG);
                canvas1.save(Canvas.MATRIX_SAVE_FLAG);
                canvas.concat(frameMatrix);
                canvas1.concat(frameMatrix);
                frameDrawable.draw(canvas);
                frameDrawable.draw(canvas1);
                canvas.restore();
                canvas1.restore();
            }

            // The button is drawn only on the screen canvas and only when a photo exists, matching
            // the layout condition in onMeasure.
            if (photo != null) {
                if (buttonBitmap != null) {
                    canvas.save(Canvas.MATRIX_SAVE_FLAG);
                    canvas.drawBitmap(buttonBitmap, buttonMatrix, buttonPaint);
                    canvas.restore();
                }
            }

            // A new snapshot is delivered on every draw. resultX and resultY are the button's
            // top-left corner from the last layoutButton, or 0 if it has not run.
            if (resultListener != null) {
                //snapshot bitmap
                resultListener.onDrawn(snapshot, resultX, resultY);
            }
        } finally {
            lock.unlock();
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
            // A tap counts only on release, inside the button's unscaled bounds widened by 20 px
            // on every side, and only while buttonX is positive and buttonY is not negative.
            // clickListener must then be non-null.
            case MotionEvent.ACTION_UP: {
                //按钮被点击
                if (this.buttonX > 0 && buttonY >= 0 && buttonBitmap != null) {
                    int bitmapW = buttonBitmap.getWidth();
                    int bitmapH = buttonBitmap.getHeight();
                    if (eventX > buttonX - 20 && eventX < (bitmapW + buttonX + 20)
                            && eventY > buttonY - 20 && eventY < (buttonY + bitmapH + 20)) {
                        clickListener.onCropClicked();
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

    /**
     * Called from onDraw with the button-free snapshot and the button's top-left corner in view
     * coordinates.
     */
    public interface ResultCallback {
        /**
         * 绘制完成回调
         */
        void onDrawn(Bitmap bitmap, float x, float y);
    }

}
