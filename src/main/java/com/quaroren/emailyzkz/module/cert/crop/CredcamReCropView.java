/*
 * Shows an ID photo inside a fitted template frame with a dark mask around the frame's opening.
 * setCropStandard stores a pending framing source, crop bounds and crop location. It either
 * promotes them at once or loads the template image, and loadCallback.onImageSet promotes them
 * once the image is set. setMattingPhoto supplies the bitmap and face landmarks, and
 * applyStandardCrop turns those into a fractional crop rectangle. onMeasure lays out the template
 * first, then the bitmap, so the photo's crop region lands on the template opening. onDraw
 * composes the photo over a background colour picked from the source density, then draws the mask
 * and template on top.
 */
package com.quaroren.emailyzkz.module.cert.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.mattingphoto.model.EvaluateResult2;
import com.quaroren.net.mattingphoto.model.PointInfo;
import com.quaroren.net.mattingphoto.model.RectInfo;
import com.quaroren.opencv.support.CropBounds;
import com.quaroren.opencv.support.FramingSource;
import com.quaroren.opencvcamera.standard.CredStandardCropper;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * 证件照重新裁剪视图
 */
public class CredcamReCropView extends View {
    private Bitmap sourceBitmap;
    private Drawable cropDrawable;
    /**
     * Pending values are set by setCropStandard and copied to their current counterparts when the
     * template is ready, either in onImageSet or directly when only the density changed.
     */
    private IStandardCropLocation pendingCropLocation;
    private IStandardCropLocation cropLocation;
    private CredStandardCropper.RectFloat cropRect;
    private FramingSource pendingSource;
    private FramingSource currentSource;
    /**
     * Left, top, width and height of the template opening in view pixels, computed in
     * layoutDrawable and read by layoutBitmap.
     */
    private float cropLeft = 0.0f;
    private float cropTop = 0.0f;
    private float cropWidthPx = 0.0f;
    private float cropHeightPx = 0.0f;
    private CropBounds pendingInfo;
    private CropBounds currentInfo;
    private EvaluateResult2 mattingPhoto;
    private CropImageAware drawableLoader;
    private DisplayImageOptions displayOptions;
    /**
     * OpenCV copy of the source bitmap; applyStandardCrop reads its size for logging, so it must
     * be set before a crop is applied.
     */
    private Mat originalMat;
    /**
     * Blank ARGB canvas the size of the matting bitmap; onDraw repaints it each frame with
     * background plus photo, and getStandardCred cuts the result from it.
     */
    private Bitmap mattingBitmap;

    private Paint bitmapPaint;
    private Matrix cropMatrix;
    private Paint maskPaint;
    private Matrix bitmapMatrix;
    private Path maskPath;
    private Matrix drawableMatrix;
    /**
     * True while a template change has been detected but not yet dispatched; setCropStandard
     * clears it at its end.
     */
    private boolean cropPending;
    private boolean hasMatting;
    /**
     * Values of an identity matrix, so bitmapMatrix leaves bitmaps untransformed and all placement
     * comes from cropMatrix via canvas.concat.
     */
    private float[] identityValues = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    /**
     * Posted by redraw; requestLayout makes onMeasure rerun layoutDrawable and layoutBitmap with
     * the new crop before the next draw.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            requestLayout();
        }
    };
    private CropImageAware.CropImageListener loadCallback = new CropImageAware.CropImageListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onImageSet() {
            // Sets the bounds to the intrinsic size, so drawableMatrix can map intrinsic template
            // coordinates straight to view pixels.
            cropDrawable = drawableLoader.getDrawable();
            cropDrawable.setBounds(0, 0, cropDrawable.getIntrinsicWidth(), cropDrawable.getIntrinsicHeight());
            currentSource = pendingSource;
            currentInfo = pendingInfo;
            cropLocation = pendingCropLocation;
            applyStandardCrop();

            redraw();
        }
    };

    public CredcamReCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CredcamReCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs, defStyle);
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyle) {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();


        // Stays identity; only cropMatrix and drawableMatrix are rebuilt on layout.
        bitmapMatrix = new Matrix();
        bitmapMatrix.setValues(identityValues);

        cropMatrix = new Matrix();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        drawableMatrix = new Matrix();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0xFF888888);
        maskPath = new Path();


    }

    /**
     * Template layout must run before bitmap layout because layoutBitmap uses cropLeft, cropTop
     * and cropWidthPx from layoutDrawable.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (cropDrawable != null) {
            layoutDrawable();
        }
        if (null != sourceBitmap)
            layoutBitmap();
    }

    /**
     * Maps a density level to a background colour: 2 gives white, 1 and 7 red, 4 and 8 blue, and
     * any other value white.
     */
    private int getBackgroundColor(int level) {
        if (2 == level) return getResources().getColor(R.color.white);
        if (1 == level) return getResources().getColor(R.color.cred_background_red);
        if (4 == level) return getResources().getColor(R.color.cred_background_blue);
        if (7 == level) return getResources().getColor(R.color.cred_background_red);
        if (8 == level) return getResources().getColor(R.color.cred_background_blue);

        return getResources().getColor(R.color.white);
    }

    /**
     * Fills the given Mat from the current sourceBitmap, so a bitmap must already be set.
     */
    @Deprecated
    public void setCredOriginalMat(Mat originalMat) {
        this.originalMat = originalMat;
        Utils.bitmapToMat(sourceBitmap, this.originalMat);
        invalidate();
        requestLayout();
    }

    /**
     * Keeps the bitmap as the photo and converts it into a fresh Mat.
     */
    public void setCredOrignalMat(Bitmap mat) {
        this.originalMat = new Mat();
        sourceBitmap = mat;
        Utils.bitmapToMat(mat, this.originalMat);
        invalidate();
        requestLayout();
    }

    private void redraw(){
        // Dropping any queued runnable first merges several redraw calls within one frame into a
        // single invalidate and layout.
        removeCallbacks(invalidateRunnable);
        post(invalidateRunnable);
    }

    /**
     * 计算模板的缩放位置和遮罩区域
     */
    private void layoutDrawable() {
        // Fit-centre scale, e.g. a 1080x1920 view and a 540x720 template give min(1920/720,
        // 1080/540) = 2, deltaX = 0 and deltaY = (1920-1440)/2 = 240.
        int height = getMeasuredHeight();
        int measuredWidth = this.getMeasuredWidth();

        float scale = Math.min(height * 1.0f / cropDrawable.getIntrinsicHeight(),
                measuredWidth * 1.0f / cropDrawable.getIntrinsicWidth());

        drawableMatrix.setScale(scale, scale);

        float deltaX = (measuredWidth - cropDrawable.getIntrinsicWidth() * scale) / 2;
        float deltaY = (height - cropDrawable.getIntrinsicHeight() * scale) / 2;
 
        // The opening's x comes from currentInfo.top() and its y from bottom(); with top()=100,
        // bottom()=150 and the numbers above, cropLeft = 200 and cropTop = 540.
        cropLeft = currentInfo.top()*scale + deltaX;
        cropTop = currentInfo.bottom()*scale + deltaY;
        
        // Width is left()-top() and height is right()-bottom(); with left()=400 and right()=550
        // that gives 300x400, scaled to 600x800.
        float widthPx = currentInfo.left() - currentInfo.top();
        float heightPx = currentInfo.right() - currentInfo.bottom();
        cropWidthPx = widthPx*scale;
        cropHeightPx = heightPx*scale;
 
        drawableMatrix.postTranslate(deltaX, deltaY);

        float left = cropLeft;
        float top = cropTop;
        float right = left + cropWidthPx;
        float bottom = top + cropHeightPx;
        
        // The full-view rectangle and the opening are wound in opposite directions, so under
        // WINDING fill the opening has winding number zero and stays unpainted.
        maskPath.reset();
        //make bottom
        maskPath.addRect(0,0,getMeasuredWidth(),getMeasuredHeight(), Path.Direction.CCW);
        //make hole
        maskPath.addRect(left, top, right, bottom, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.WINDING);
        
        maskPaint.setColor(0xFF000000);
        maskPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * 布局图片
     */
    private void layoutBitmap() {

        // Default placement fits the whole bitmap centred in the view; the 0.5 offset rounds the
        // translation to the nearest pixel.
        float imgWidth = sourceBitmap.getWidth();
        float imgHeight = sourceBitmap.getHeight();

        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();

        // 适应控件框
        float scale = Math.min(measuredHeight * 1.0f / imgHeight,
                measuredWidth * 1.0f / imgWidth);
        cropMatrix.setScale(scale, scale);

        float dx = (measuredWidth - scale * imgWidth) / 2 + 0.5f;
        float dy = (measuredHeight - imgHeight * scale) / 2 + 0.5f;
        cropMatrix.postTranslate(dx, dy);

        // Once template, crop bounds, matting result and crop rectangle all exist, the fit is
        // replaced so the crop region exactly fills the opening.
        if (cropWidthPx > 0 && cropDrawable != null && currentInfo != null && mattingPhoto != null && cropRect != null) {
            // 按裁剪区域宽度缩放，使其与模板框宽度一致
            scale = cropWidthPx / ((float) sourceBitmap.getWidth() * cropRect.width);
            // cropRect holds fractions of the bitmap size. For example, a 1000 px wide bitmap with
            // cropRect.width 0.6 and cropWidthPx 600 gives scale 1; cropRect.x 0.2 then puts the
            // crop's left edge at 200, moved to cropLeft.
            cropMatrix.reset();
            cropMatrix.setScale(scale, scale, 0, 0);
            float cropBoundLeft = (float)sourceBitmap.getWidth() * cropRect.x * scale;
            float cropBoundTop = (float)(sourceBitmap.getHeight() * cropRect.y) * scale;

            //放到控件里面的左上角位置 和 原始图片裁剪后在原始图片中的位置一致
            cropMatrix.postTranslate(cropLeft - cropBoundLeft, cropTop - cropBoundTop);
        }
    }

    /**
     * 设置抠图结果并重绘
     */
    public void setMattingPhoto(Bitmap bitmap, EvaluateResult2 photo) {
        this.mattingPhoto = photo;
        this.sourceBitmap = bitmap;
        // Gets the same size as the photo and is filled only in onDraw, so getStandardCred returns
        // blank pixels until a draw has run.
        this.mattingBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        hasMatting = true;
        // Without a template, the crop waits until onImageSet runs applyStandardCrop.
        if(null != cropDrawable) {
            applyStandardCrop();
        }
        redraw();

    }
    
    private void applyStandardCrop() {
    	// Needs both a matting result and a crop location; otherwise cropRect keeps its previous
    	// value, which may be null. The face landmarks are converted to OpenCV types and cropped
    	// against the source size.
    	if(null != mattingPhoto && null != cropLocation) {
    		Log.w(TAG, String.format("standard crop ew %d, eh %d, mw %d, ms %d", sourceBitmap.getWidth(), sourceBitmap.getHeight(), originalMat.width(), originalMat.height()));
    		cropRect = new CredStandardCropper(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    toRect(mattingPhoto.getFace().getFace()), toPoint(mattingPhoto.getFace().getHeadTop()),
                    toPoint(mattingPhoto.getFace().getEyeLeft()), toPoint(mattingPhoto.getFace().getEyeRight()),
    				toPoint(mattingPhoto.getFace().getJaw())).crop(cropLocation);

    		Log.w(TAG,"standard crop result: "+cropRect.toString());
    	}
    }
    
    /**
     * Returns null for a null landmark, leaving CredStandardCropper to handle missing points.
     */
    private Point toPoint(PointInfo pointInfo) {
    	if(pointInfo == null) return null;
    	
    	Point point = new Point();
    	point.x = pointInfo.getX();
    	point.y = pointInfo.getY();
    	return point;
    }

    private Rect toRect(RectInfo rectInfo) {
    	if(rectInfo == null) return null;
    	
    	Rect rect = new Rect();
    	rect.height = rectInfo.getHeight();
    	rect.width = rectInfo.getWidth();
    	rect.x = rectInfo.getX();
    	rect.y = rectInfo.getY();
    	return rect;
    }

    public Bitmap getStandardCred() {
        if (null == mattingBitmap || null == cropRect) return null;

        // Scales the fractional crop to pixels, e.g. 1000x1250 with (0.2, 0.1, 0.6, 0.7) yields
        // x=200, y=125, 600x875.
        return Bitmap.createBitmap(mattingBitmap,(int) (mattingBitmap.getWidth()* cropRect.x), (int) (mattingBitmap.getHeight() * cropRect.y),
                (int)(mattingBitmap.getWidth() * cropRect.width), (int)(mattingBitmap.getHeight() * cropRect.height));
    }

    private static final String TAG = "CredcamReCropView";

    /**
     * 设置标准裁剪模板与裁剪定位，模板变化时加载模板图片
     */
    public void setCropStandard(FramingSource source, IStandardCropLocation cropLocation) {
        // A change is detected when there is no current source, the near hint differs or the
        // density differs; an already pending change is kept.
        if (!this.cropPending) {
            this.cropPending = currentSource == null ||
                    !currentSource.getNearHint().equals(source.getNearHint()) || currentSource.getDensity() != source.getDensity();
        }

        if(cropPending){
            if(null == drawableLoader){
                drawableLoader = new CropImageAware(getResources(), loadCallback);
            }

            pendingInfo = new CropBounds(source,getResources().getDisplayMetrics(),0,0);
            pendingSource = source;
            this.pendingCropLocation = cropLocation;

            // With the same near hint only the density changed, so the loaded template image is
            // reused and the new bounds apply at once instead of reloading the far hint.
            if(null != currentSource && (null == source || currentSource.getNearHint().equals(source.getNearHint()))){
                currentSource = pendingSource;
                currentInfo = pendingInfo;
                this.cropLocation = pendingCropLocation;
                applyStandardCrop();
                redraw();
            } else {
                ImageLoader.getInstance().displayImage(source.getFarHint(),
                        drawableLoader,
                        displayOptions,
                        loadCallback);
            }
            cropPending = false;
        }

    }


    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Without matting, only the photo is drawn; the mask and template need hasMatting.
        canvas.drawColor(Color.BLACK);

        canvas.save();

        if(!hasMatting){
            if(null != sourceBitmap){
                canvas.concat(cropMatrix);
                canvas.drawBitmap(sourceBitmap, bitmapMatrix, bitmapPaint);
                canvas.restore();
            }
        } else if(null != sourceBitmap){
            // 先把抠图结果画到带背景色的证件图上
            Canvas credCanvas = new Canvas(mattingBitmap);
            // 背景色
            credCanvas.drawColor(currentSource == null ? this.getResources().getColor(android.R.color.transparent) : getBackgroundColor(currentSource.getDensity()));
            credCanvas.drawBitmap(sourceBitmap, bitmapMatrix, bitmapPaint);

            canvas.concat(cropMatrix);
            canvas.drawBitmap(mattingBitmap, bitmapMatrix, bitmapPaint);
            canvas.restore();
        }

        // 绘制遮罩
        if(null != maskPath && hasMatting){
        	canvas.save();
            canvas.drawPath(maskPath, maskPaint);
            canvas.restore();
        }

        // 绘制标准模板
        if(null != cropDrawable && hasMatting){
            // The template is drawn last, above the mask.
            canvas.concat(drawableMatrix);
            cropDrawable.draw(canvas);
        }
    }

}
