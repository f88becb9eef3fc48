/*
 * Shows an ID-photo pipeline on a custom View. A source Mat is scaled to screen width and drawn as
 * a bitmap, and CredMatCropper crops it by face. The crop goes to an EvaluateMattingAssembly,
 * whose listener delivers evaluation results, foreground contours, concave regions, the matted Mat
 * and failure codes. Posted Runnables chain the UI steps: moveToCenterTask and then scaleTask
 * animate the crop into place, while revealTask and fadeTask fade colors over the region outside
 * the contour, and finally the matted image replaces the bitmap. A ReentrantLock guards the
 * bitmap, mats and message strings shared by the callbacks and onDraw/onMeasure, and all status or
 * error text goes through postShowMessage into a single ProgressDialog.
 */
package com.quaroren.opencv.support;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.opencvcamera.controller.CredMatCropper;
import com.quaroren.opencvcamera.quality.CredAppraise;
import com.quaroren.opencvcamera.quality.EvaluateMattingAssembly;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.emailyzkz.module.cert.crop.CropImageAware;
import com.quaroren.opencvcamera.quality.IEvaluateMattingListener;
import com.quaroren.opencvcamera.standard.CredStandardCropper;
import com.quaroren.opencvcamera.standard.IStandardCropLocation;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.os.JoyeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * cred crop viewer that runs a multi-stage pipeline: Cropper + Evaluator + Matter
 * */
public class CredEvaluateCropViewer extends View {

	/**
	 * Optional drawable drawn through templateMatrix while hasManufactureMask is true; set from a
	 * resource id and fitted to the view width in onMeasure.
	 */
	private Drawable manufactureMaskDrawable;
	/**
	 * guards the bitmap, mats and messages
	 */
	private Lock lock;
	/**
	 * Set by recycle(); onDraw and loadMatIntoBitmap then return early, so the released bitmap is
	 * never drawn or written again.
	 */
	private boolean recycled;
	
	/**
	 * Copy of the face crop from CredMatCropper at its source resolution; owned by this view and
	 * released when replaced or on recycle.
	 */
	private Mat cropMat;
	/**
	 * Matting result from the assembly's onDone; shown by showStandardMatting and cut by
	 * copyStandardCrop.
	 */
	private Mat mattingMat;
	/**
	 * Standard crop as fractions of the frame; multiplied by the matting Mat size in
	 * copyStandardCrop and by the bitmap size in updateDisplayMatrix.
	 */
	private CredStandardCropper.RectFloat standardCropRect;
	/**
	 * Latest evaluation from the assembly, null until onEvaluateResult arrives; buildContourRegion
	 * and loadStandardCrop need it.
	 */
	private EvaluateResult evaluateResult;
	
	//listener
	private LoadListener listener;
	/**
	 * The same object as listener when it implements OffsetListener; failure callbacks then go to
	 * its onFace* methods instead of the on-screen error path.
	 */
	private OffsetListener extendedListener;
	
	protected CredAppraise appraiseScore;
	
	//viewer rendering
	private boolean showLandmarks;
	/**
	 * Factor scaleMatToScreen applied to the last loaded Mat, 1 when the Mat already fits;
	 * applyCropResult rescales the crop rectangle by it so it matches bitmap pixels.
	 */
	private float screenScale;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Canvas matrix for the bitmap: updateDisplayMatrix sets it from the layout, and the move and
	 * scale tasks translate or reset it.
	 */
	private Matrix displayMatrix;
	private Matrix bitmapMatrix;
	private Matrix overlayMatrix;
	/**
	 * Maps the contour rectangles, which are in frame coordinates, onto the view the same way the
	 * bitmap is mapped.
	 */
	private Matrix maskMatrix;
	protected Mat concaveMat;
	/**
	 * Scales and vertically centers the manufacture mask; computed in fitManufactureMask.
	 */
	private Matrix templateMatrix;
	
	/**
	 * Frame rectangle minus the foreground polygon; null when fewer than ten contour points
	 * arrived, which also stops the matte animation.
	 */
	private Region contourRegion;
	/**
	 * Crop rectangle in bitmap pixels, after scaling by screenScale.
	 */
	private Rect cropRect;
	/**
	 * Target rectangle for the crop during the scale animation; set back to empty when it ends, so
	 * onDraw returns to drawing the whole bitmap.
	 */
	private RectF displayRect;
	private Bitmap cropBitmap;
	private CropImageAware drawableLoader;
	/**
	 * Current standard; compared by near hint and density in setCropStandard, and its density
	 * chooses the fallback background color.
	 */
	private FramingSource cropStandard;
	private IStandardCropLocation cropLocation;
	private DisplayImageOptions imageDisplayOptions;
	private Handler mainHandler;
	
	/**
	 * Takes precedence over statusMessage in showMessageTask; both are written under the lock.
	 */
	private String errorMessage;
	private String statusMessage;
	/**
	 * Rectangles making up contourRegion, filled by the matte paints in onDraw; cleared on each
	 * new contour set.
	 */
	private List<Rect> contourRects;
	private Path contourPath;

	/**
	 * Forces the next setCropStandard to reload even if the standard is unchanged.
	 */
	private boolean needsReload;
	/**
	 * Template image set by imageLoadListener; its intrinsic size drives fitOverlay.
	 */
	private Drawable overlayDrawable;
	/**
	 * pictureLeft, pictureTop, cropWidth and cropHeight give the standard crop box in view pixels,
	 * set by fitOverlay; cropWidth stays 0 until then, which keeps updateDisplayMatrix on its
	 * plain width fit.
	 */
	private float pictureLeft = 0;
	private float pictureTop = 0;
	private float cropWidth = 0;
	private float cropHeight = 0;
	/**
	 * True from a crop's arrival until scaleTask ends. While true, onMeasure fits only cropRect
	 * and showStandardMatting refuses to run.
	 */
	protected boolean cropReady;
	/**
	 * Together with !cropReady this opens postShowMessage, so dialog updates wait until the crop
	 * animation is over.
	 */
	private boolean cropDone;
	
	private Paint bitmapPaint;
	/**
	 * Created lazily by showMessageTask and dismissed when both messages are null.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Fill for the contour rectangles: revealTask raises its alpha and fadeTask lowers it and then
	 * drops it. onDraw draws the rectangles whenever this or the overlay paint is non-null.
	 */
	private Paint matteFillPaint;
	/**
	 * Second fill over the same rectangles, faded in by fadeTask toward the matting background
	 * color.
	 */
	private Paint matteOverlayPaint;
	private Paint contourStrokePaint;
	private Paint maskPaint;
	/**
	 * Marker paths built by addConcavePath, one per concave rect, with a PathMeasure at the same
	 * index in pathMeasures.
	 */
	private List<Path> contourPaths;
	private List<PathMeasure> pathMeasures;
	/**
	 * Rects from the last onConcave; buildConcavePaths returns early while this is null.
	 */
	private org.opencv.core.Rect[] concaveRects;
	/**
	 * Drawing flag for manufactureMaskDrawable; scaleTask clears it when the crop starts growing.
	 */
	protected boolean hasManufactureMask;
    
    /**
     * Fills the canvas first in onDraw, resolved for the current drawable state with black as
     * default; read only from the android:background attribute.
     */
    private ColorStateList backgroundColor;
    /**
     * Optional background color for matting; when present, a long click toggles between it and the
     * density color.
     */
    private ColorStateList mattingBackgroundColor;
    private ColorStateList pathColor;
    /**
     * Color of the area outside the standard crop box; gray when absent.
     */
    private ColorStateList standardMaskOutColor;
    /**
     * Rectangle of the standard crop box with inverse fill, so painting it covers only the outside
     * of the box.
     */
    private Path maskPath;
    /**
     * Set once matting is shown and cleared on new contours; gates the outside mask and the
     * template in onDraw.
     */
    private boolean matteActive;
    /**
     * Template-space position of the standard crop, used by fitOverlay; cleared by resetCropState.
     */
    private CropBounds standardCropLocation;
	protected boolean useExtendedListener;
	
    /**
     * Toggled by long click; when true getBackgroundColor skips mattingBackgroundColor and uses
     * the density color.
     */
    protected boolean useDefaultBackground;
    /**
     * Once finishAnimation sets it, the move and scale tasks call finishAnimation again instead of
     * animating.
     */
    private boolean animationFinished;
	/**
	 * Real click listener of the View; setOnClickListener only fills its slot.
	 */
	private ClickDispatcher clickDispatcher;
	/**
	 * Matte animation step that scheduleAnimation reposts: revealTask first, then fadeTask, null
	 * when the chain is done.
	 */
	private Runnable pendingAnimation;

    /**
     * Row-major 3x3 identity used to initialise each Matrix.
     */
    private float[] identityValues = {1.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    private ValueAnimator pathAnimator;
    /**
     * Current point on each concave path, by index, drawn as a small circle.
     */
    private List<float[]> pathPositions = new ArrayList<float[]>();
    /**
     * Every point sampled so far on each concave path, drawn as a polyline.
     */
    private List<List<float[]>> pathTrails = new ArrayList<List<float[]>>();
    
    /**
     * Default stroke width, in pixels, when the strokeWidth attribute is absent.
     */
    private final int initialStrokeWidth = 5;
    
    //animation options
    private int strokeWidth = initialStrokeWidth;
    /**
     * Length in ms of the concave path animation; overridable by attribute.
     */
    private int animateDuration = 2000;
    
	private boolean templateVisible = true;
	/**
	 * When set, a repeated setCropStandard with the same standard toggles templateVisible instead
	 * of doing nothing.
	 */
	private boolean templateToggleHidden;

    /**
     * Set by the first onDone of a run and cleared by onForeContours; speeds up the matte
     * animations and allows replaceBackground to proceed.
     */
    private boolean foreBackgroundReady;

	public CredEvaluateCropViewer(Context context) {
        this(context, null);
    }


    public CredEvaluateCropViewer(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
    
	/**
	 * All setup happens in applyAttributes, so every constructor ends here.
	 */
	public CredEvaluateCropViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle);
	}


	/**
	 * Ends the animation state: cropReady cleared and cropDone set, which opens postShowMessage's
	 * gate, and the stored message is pushed.
	 */
	protected void finishAnimation() {
		animationFinished = true;
		cropReady = false;
		cropDone = true;
		
		postShowMessage();
	}

	/**
	 * Replaces any status with the text for code and shows it, then drops the crop standard and
	 * template via resetCropState. An unknown code makes getErrorMessage throw, and that
	 * exception's message, the internal error text with the code, is shown instead.
	 */
	protected void showMattingError(int code) {
		
		clearMessages();
		try {
			errorMessage = getErrorMessage(code);
		} catch (IllegalArgumentException e) {
			errorMessage = e.getMessage();
		}
		postShowMessage();
		resetCropState();
	}
	
	/**
	 * Same flow as showMattingError, for edge failures.
	 */
	protected void showEdgeError(int code) {
		clearMessages();
		try {
			errorMessage = getErrorMessage(code);
		} catch (IllegalArgumentException e) {
			errorMessage = e.getMessage();
		}
		postShowMessage();
		resetCropState();
	}

	/**
	 * Same flow as showMattingError, for foreground/background failures.
	 */
	protected void showBackgroundError(int code) {
		clearMessages();
		try {
			errorMessage = getErrorMessage(code);
		} catch (IllegalArgumentException e) {
			errorMessage = e.getMessage();
		}
		postShowMessage();
		resetCropState();
	}
	
	/**
	 * Same flow as showMattingError, for image quality failures.
	 */
	protected void showQualityError(int code) {		
		clearMessages();
		try {
			errorMessage = getErrorMessage(code);
		} catch (IllegalArgumentException e) {
			errorMessage = e.getMessage();
		}
		postShowMessage();
		resetCropState();
	}
	
	/**
	 * Codes carried by IllegalErrCodeException are looked up. Any other exception maps to -1,
	 * which has no entry, so the internal-error text followed by "---" and -1 is shown.
	 */
	protected void showExceptionError(Exception e) {
		clearMessages();
		try {
			errorMessage = e instanceof IllegalErrCodeException ? getErrorMessage(((IllegalErrCodeException)e).getErrCode()) : getErrorMessage(-1);
		} catch (IllegalArgumentException ee) {
			errorMessage = ee.getMessage();
		}
		postShowMessage();
		resetCropState();
	}
	
	
	/**
	 * translates a crop, evaluate or matting error code into a displayable message
	 * */
	private String getErrorMessage(int code) {
		// Codes 3000, 3001, 3002 and 3100 share one edge message, and 99 uses a fixed text instead
		// of a resource. Any code not listed throws IllegalArgumentException, which every caller
		// catches and shows as its message.
		String err = "";
		if(99==code) { err="training file not found"; return err;}
		
		else if(1000==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_sharpness); return err;}
		else if(1002==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_imgquality_brightness_full); return err;}
		else if(1001==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_imgquality_brightness_face); return err;}
		else if(1003==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_imgquality_colorcast); return err;}
		
		else if(2000==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_pose_eye_incline_left); return err;}
		else if(2001==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_pose_eye_incline_right); return err;}
		
		else if(3000==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_edge); return err;}
		else if(3001==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_edge); return err;}
		else if(3002==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_edge); return err;}
		else if(4000==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_matting); return err;}
		
		else if(5000==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_manufacture_noface); return err;}
		else if(5001==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_manufacture_nofacefeature); return err;}
		else if(5002==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_manufacture_headsmall); return err;}
		else if(5003==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_manufacture_outofimage); return err;}
		
		else if(6000==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_standardcrop_nodefine); return err;}
		
		else if(7000==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_noface); return err;}
		else if(7001==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_nofacefeature); return err;}
		else if(3100==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_edge); return err;}
		
		else if(3003==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_edge_ensure_bodyhull_outof_mask); return err;}
		else if(3004==code) { err=getResources().getString(ResourceIds.StringIds.cred_err_evaluate_edge_ensure_headhull_outof_mask); return err;}
		else { throw new IllegalArgumentException(getResources().getString(ResourceIds.StringIds.at_err_as_internal)+"---"+code); }
	}
	
	/**
	 * With cropStandard null, onDraw stops drawing the template, and the next setCropStandard
	 * always reloads because a null standard alone forces it.
	 */
	private void resetCropState() {
		cropStandard = null;
		needsReload = false;
		overlayDrawable = null;
		standardCropLocation = null;
		scheduleInvalidate();
	}


	/**
	 * Fewer than ten points leaves contourRegion null and contourRects empty, so nothing is filled
	 * and scheduleAnimation returns early.
	 */
	protected void setForeContours(Point[] points) {
		contourRects.clear();
		contourRegion = null;
		if (points.length >= 10) {
			buildContourRegion(Arrays.asList(points));
		}
	}


	/**
	 * Builds the frame area outside the polygon: clip to the full frame size from evaluateResult,
	 * trace the points as a closed path, combine, and split into rectangles. Needs evaluateResult
	 * to be set before contours arrive.
	 */
	private void buildContourRegion(List<Point> points) {
		contourRegion = new Region();
		contourRegion.set(0, 0, evaluateResult.getFrameWidth(), evaluateResult.getFrameHeight());
		
	    int cnt = points.size();
		contourPath.reset();
		Point pt0 = points.get(0);
		contourPath.moveTo((float)pt0.x,(float)pt0.y);
		for(int i=1;i<cnt;i++){
			Point pt = points.get(i);
			contourPath.lineTo((float)pt.x, (float)pt.y);
		}
		contourPath.close();
		Region tco = new Region();
		tco.setPath(contourPath, contourRegion);
		// The polygon region is already clipped to the frame, so the XOR with the frame leaves the
		// frame minus the polygon; for a centered head this gives the bands around it.
		contourRegion.op(tco, Region.Op.XOR);
		//display xor
		RegionIterator ri = new RegionIterator(contourRegion);
		// RegionIterator yields non-overlapping rectangles; a new Rect is made on each pass
		// because every one is kept in the list.
		while(true){
			Rect rt = new Rect();
			if(!ri.next(rt))break;
			contourRects.add(rt);
		}
	}
    
	/**
	 * Reposts the current step after mattingTimeScale ms and removes any queued copy first, so
	 * only one step is ever pending. A null region or step ends the chain.
	 */
	protected void scheduleAnimation() {
		if (contourRegion == null) return;

		if (pendingAnimation != null) {
			removeCallbacks(pendingAnimation);
			postDelayed(pendingAnimation, (long) mattingTimeScale);
		}
	}

    //viewer override -------------
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The View's own listener stays clickDispatcher, installed through super in
		// applyAttributes; the caller's listener only fills its first slot.
		clickDispatcher.firstListener = l;
	}
	
	/**
	 * you may receive notifications on what opertions is doing on the viewer.
	 * consist of: progress, error, complete, cancel and so on
	 * 
	 * @param loadListener
	 */
	public void setListener(LoadListener loadListener) {
		this.listener = loadListener;
		this.useExtendedListener = false;
		// An OffsetListener gets failures through onFace* only; a plain LoadListener gets
		// onLoadError or onProgress and the on-screen error as well.
		if (loadListener instanceof OffsetListener) {
			this.useExtendedListener = true;
			this.extendedListener = (OffsetListener)loadListener;
		}
	}
    
	/**
	 * @param color matting background color
	 */
    public void setMattingDefaultBackgroundColor(int color) {
		// Replaces any color from attributes, but does not add the long-click toggle that
		// applyAttributes registers when the attribute is present.
		this.mattingBackgroundColor = ColorStates.fromColor(color);	
	}
    
	/**
	 * crops the original mat by face, then evaluates the crop
	 * @param enableCaptureWithRecg
	 */
	public void startCropByFace(Mat originalMat, boolean enableCaptureWithRecg) {
		// The uncropped image is shown first, then the same Mat goes to a new CredMatCropper whose
		// result arrives in cropResultListener.
		if (originalMat.empty()) {
			throw new IllegalArgumentException("orignal mat is empty");
		}
		loadMatIntoBitmap(originalMat);
		
		new CredMatCropper(cropResultListener).cropByFace(originalMat, enableCaptureWithRecg);
		
		// With cropDone false, the start message is stored but not shown until the crop animation
		// ends.
		this.cropDone = false;
		showMessage(ResourceIds.StringIds.credcrop_msg_start);
	}

	/**
	 * Only replaces the displayed bitmap; cropMat and the pipeline are not touched.
	 */
	public void setCropViewerMat(Mat matStandardCred) {
		if (matStandardCred.empty()) {
			throw new IllegalArgumentException("StandardCred mat is empty");
		}
		loadMatIntoBitmap(matStandardCred);
	}
	
	public Mat getMatStandardCred() {
		// A clone, so the caller owns and must release the returned Mat.
		return cropMat != null ? cropMat.clone() : null;
	}

	/**
	 * @return appraisal scores, null before they arrive
	 * */
	public CredAppraise getScore(){
		return appraiseScore;
	}
	
	/**
	 * copy standard crop to outer mat
	 * @param outMat
	 */
	public void copyStandardCrop(Mat outMat) {
		// Converts the fractional crop to pixels by truncation: width 600 and x 0.1 gives column
		// 60. Nothing is copied before both matting and the standard crop exist. The ROI shares
		// mattingMat's data, and copyTo writes a separate copy into outMat.
		if (mattingMat != null && standardCropRect != null) {
			org.opencv.core.Rect rect = new org.opencv.core.Rect();
			rect.x = (int) (mattingMat.width()*standardCropRect.x);
			rect.y = (int) (mattingMat.height()*standardCropRect.y);
			rect.width =(int) (mattingMat.width()*standardCropRect.width);
			rect.height =(int) (mattingMat.height()*standardCropRect.height);
			
			Mat roiMat = new Mat(mattingMat, rect);
			roiMat.copyTo(outMat);
		}
	}
	
	private void startEvaluating(Mat mat) {
		try {
			// The assembly gets its own clone and the current background color; results come back
			// through mattingListener.
			getMattingAssembly().evaluate(mat.clone(), getBackgroundColor(false));
			showMessage(ResourceIds.StringIds.credcrop_msg_evaluate);
			android.util.Log.w("CredEvaluateCropViewer", "assembly.start();");
		}catch (IllegalStateException e) {
			String msg = "fail creating assembly, java method not found:"+e.getMessage();
			android.util.Log.w("CredEvaluateCropViewer", msg);

			showErrorText(msg);
		}catch (IOException e) {
			String msg = "fail creating assembly, java method not found:"+e.getMessage();
			android.util.Log.w("CredEvaluateCropViewer", msg);

			showErrorText(msg);
		}
	}

	private EvaluateMattingAssembly mattingAssembly;
	private CredMatCropper.ICropResultListener cropResultListener = new CredMatCropper.ICropResultListener() {
		
		@Override
		public void onCroped(Mat evaluateMat, EvaluateResult evaluateResult ) {
			// The evaluateResult parameter is the cropper's and hides the field; only its crop
			// rectangle is used here.
			applyCropResult(evaluateMat, evaluateResult.getCropRect());
		}

		@Override
		public void onCropFail(Exception e) {
			// Without a listener the error is shown on screen. With an OffsetListener only
			// onFaceLeft is called, with 9 for exceptions that carry no code.
			if (listener == null) {
				showExceptionError(e);
			} else {
				clearMessages();
				if (useExtendedListener) {
					if (e instanceof IllegalErrCodeException) {
						int error = ((IllegalErrCodeException)e).getErrCode();
						extendedListener.onFaceLeft(error);
						
					} else {
						extendedListener.onFaceLeft(9);
					}
				} else {
					listener.onLoadError(e);
					showExceptionError(e);
				}
			}
		}
	};
	
	private EvaluateMattingAssembly getMattingAssembly() throws IOException {
		// One assembly per view, created lazily, reused across crops and closed in recycle.
		if(this.mattingAssembly==null){
			this.mattingAssembly = new EvaluateMattingAssembly(mattingListener);
		}
		return this.mattingAssembly;
	}
	

	protected void showEvaluateResult(EvaluateResult result) {
	   this.evaluateResult = result; //save calculated  result
       showMessage(ResourceIds.StringIds.credcrop_msg_previewcred);

       //to preview evaluation result
       getHandler().postDelayed(new Runnable() {
           @Override
           public void run() {
               showPreviewResult(evaluateResult);
           }
       }, 10);
	}
	
	/**
	 * @return null if evaluation not ready otherwise a valid
	 */
	public EvaluateResult getEvaluateResult() {
		return evaluateResult;
	}

	private void showPreviewResult(EvaluateResult result) {

		android.util.Log.w("CredEvaluateCropViewer", "mattingWidth:"+result.getFrameWidth()+" mattingHeight:"+result.getFrameHeight());

		// Computes the standard crop from the new evaluation, then starts the matte chain with
		// revealTask after half the frame interval (50 ms with the default 100).
		loadStandardCrop();
		
		pendingAnimation = revealTask;
		postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleAnimation();
            }
        }, (long) (mattingTimeScale/2));
	}
	
	/**
	 * stores the cropped mat and schedules its evaluation
	 * */
	private void applyCropResult(Mat cropResult, Rect cropRect2) {
        // The crop rect is scaled from source to bitmap pixels with screenScale, and the Mat is
        // copied, so the cropper's Mat stays separate from cropMat.
        lock.lock();
        try {
        	clearMessages();
        	
    		this.cropDone = false;
    		this.cropRect = RectUtils.scale(cropRect2, screenScale);
    		
    		if (cropMat != null) {
    			cropMat.release();
    		}
    		this.cropMat = new Mat();
    		cropResult.copyTo(this.cropMat);

       	} finally {
            lock.unlock();
        }
		
		// After 60 ms, cropReady makes the next layout run fitCropBitmap, which starts the
		// move-to-center animation, and evaluation begins on cropMat.
		postDelayed(new Runnable() {
            @Override
			public void run() {
				//proceed: evaluation stage
				cropReady = true;
				scheduleInvalidate();
				startEvaluating(cropMat);
			}
		}, 60);
	}
	
	/**
	 * Swaps the displayed bitmap for the matting result. It returns false, and leaves the display
	 * alone, while the crop animation runs or no matting Mat exists; scaleTask then shows cropMat
	 * instead.
	 */
	protected boolean showStandardMatting() {
		
		if (cropReady || mattingMat == null || mattingMat.empty()) return false;
		
		clearMessages();
        
		/** display matting result after background color replacement*/
		loadMatIntoBitmap(mattingMat);
		android.util.Log.w("CredEvaluateCropViewer", "matttingStandardCred:width:"+mattingMat.width()+" height:"+mattingMat.height());

		// Enables the outside mask and, if loaded, the template in onDraw.
		matteActive = true;
		
		if (listener != null) {
			listener.onLoadProgressDone();
		}
		
		return true;
	}

	/**
	 * Nothing happens when showTemplate is off. A reload runs when one is pending, no standard is
	 * set yet, or the near hint or density differ. The template image, fetched by far hint, is
	 * requested only when there is no standard yet or the near hint changed, so a density-only
	 * change recomputes bounds and color with the existing overlay.
	 */
	public void setCropStandard(FramingSource cropStandard, IStandardCropLocation cropLocation) {
		lock.lock();
        try {
        	if (!showTemplate) 
        		return; //non configured to draw template
        	
			needsReload = this.needsReload || this.cropStandard == null 
	                || !this.cropStandard.getNearHint().equals(cropStandard.getNearHint())
	                || this.cropStandard.getDensity() != cropStandard.getDensity();
			
			if (needsReload) {
				if (drawableLoader == null) {
					drawableLoader = new CropImageAware(getResources(), imageLoadListener);
				}
				
				standardCropLocation = new CropBounds(cropStandard, getResources().getDisplayMetrics(),0,0);

				if (this.cropStandard == null || cropStandard != null && !this.cropStandard.getNearHint().equals(cropStandard.getNearHint())) {
					ImageLoader.getInstance().displayImage(cropStandard.getFarHint(), drawableLoader, imageDisplayOptions, imageLoadListener);
				}
				this.cropStandard = cropStandard;
				this.cropLocation = cropLocation;
								
				this.templateVisible = true;
				this.needsReload = false;
				this.overlayLoaded = false;
				
				reloadCropStandard();
			} else if (templateToggleHidden) {
				templateVisible = !templateVisible;
				postInvalidate();
			}
		} finally {
			lock.unlock();
		}
	}
	
	private void reloadCropStandard() {
	    // Recolors the matting background (effective only once matting is ready) and recomputes
	    // the standard crop for the new standard.
	    if (cropStandard != null) {
			replaceBackground(false);
			loadStandardCrop();
	    }
	}
	
	/**
	 * if resId is unspecified, then manufature template will be hidden
	 * 
	 * @param resId
	 */
	public void setManufactureCropMask(int resId) {
		this.lock.lock();
		try {
			// Ids of zero or below clear the mask and stop it being drawn.
			manufactureMaskDrawable = (resId > 0)?getResources().getDrawable(resId):null;
			this.hasManufactureMask  =  manufactureMaskDrawable != null;
			scheduleInvalidate();
		} finally {
			this.lock.unlock();
		}
	}

    /**
     * Afterwards the view draws only its background color and ignores new mats; holding the lock
     * keeps the bitmap from being freed during a draw.
     */
    public void recycle() {
		lock.lock();
		try {
    		recycled = true;
    		releaseBitmap();
			if (drawableLoader!=null) {
				drawableLoader.release();
			}
    		if (cropMat != null) {
    			cropMat.release();
    		}
    		if (mattingAssembly != null) {
    			mattingAssembly.close();
    		}
    	} finally {
    		lock.unlock();
    	}

    	android.util.Log.w("CredEvaluateCropViewer", "cropview recycled ");
    }

	//view measurement handlers -----------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Recomputes every transform from the measured size. The mask and template are fitted
    	// first, because updateDisplayMatrix reads cropWidth and pictureLeft/Top computed by
    	// fitOverlay.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	this.viewWidth = getMeasuredWidth();
    	this.viewHeight = getMeasuredHeight();
    	if (hasManufactureMask) {
    		fitManufactureMask(this.viewWidth, this.viewHeight);
    	}
    	if (overlayDrawable != null) {
    		fitOverlay(this.viewWidth, this.viewHeight);
    	}
    	lock.lock();
        try {
            if (cropBitmap != null) {
            	// During the crop animation only the crop rectangle is fitted; otherwise the whole
            	// bitmap is mapped to the view or to the standard crop box.
            	if (cropReady) {
            		fitCropBitmap(viewWidth, viewHeight);
            	} else {
            		updateDisplayMatrix();

            		// Concave paths use displayMatrix's scale, so they are built after it is
            		// updated.
            		if (showLandmarks && concaveMat != null) { //concave manufacturing showing
            			buildConcavePaths();
            		}
            	}
            }
        } finally {
            lock.unlock();
        }
    }

    public Mat getCropMat() {
    	// Returns a clone, so the caller owns it.
    	return concaveMat == null ? null : concaveMat.clone();
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(backgroundColor.getColorForState(getDrawableState(), Color.BLACK));
		// This save is matched by the restore in finally, so the early return on recycle still
		// leaves the canvas stack balanced.
		canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG 
				| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		lock.lock();
		try {
			if (recycled) return;

			if (cropBitmap != null) {
		    	// During the scale animation displayRect is non-empty and only cropRect of the
		    	// bitmap is stretched into it; otherwise the whole bitmap goes through
		    	// bitmapMatrix under displayMatrix.
		    	if (displayRect != null && !displayRect.isEmpty()) {
		    		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		
		    		canvas.setMatrix(displayMatrix);
		    		canvas.drawBitmap(cropBitmap, cropRect, displayRect, bitmapPaint);
		        	canvas.restore();
		    	} else {
		    		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		
		    		canvas.setMatrix(displayMatrix);
		    		canvas.drawBitmap(cropBitmap, bitmapMatrix, bitmapPaint);
		        	canvas.restore();
		    	}
			}

	    	/** draw segmented contours*/
			if (!contourRects.isEmpty() && (matteFillPaint != null || matteOverlayPaint != null) ) {
		    	canvas.save(Canvas.MATRIX_SAVE_FLAG);
		    	canvas.setMatrix(maskMatrix);
		    	Iterator<Rect> iterator = contourRects.iterator();
		        if( matteFillPaint!=null ){
		        	while(iterator.hasNext()){
			        	canvas.drawRect(iterator.next(), matteFillPaint);
		        	}
		        }
		        iterator = contourRects.iterator();
		        if( matteOverlayPaint!=null ){
			        while(iterator.hasNext()){
			        	canvas.drawRect(iterator.next(), matteOverlayPaint);
			        }
		        }
		    	canvas.restore();
			}
	    	
	    	if (matteActive) {
	        	/** draw mask outside the standard crop area*/
	    		canvas.drawPath(maskPath, maskPaint);
	    	}
	
	    	/** draw manufacture template png*/
	    	if (hasManufactureMask) {
	            canvas.save(Canvas.MATRIX_SAVE_FLAG);

	        	canvas.setMatrix(templateMatrix);
	        	manufactureMaskDrawable.draw(canvas);

	            canvas.restore();
	    	}
	    	
	    	/** draw template png*/
	    	if (cropMat != null && !cropReady && overlayDrawable != null  && templateVisible && matteActive) {
	            canvas.save(Canvas.MATRIX_SAVE_FLAG);
	            
	        	canvas.setMatrix(overlayMatrix);
	        	overlayDrawable.draw(canvas);

	            canvas.restore();
	    	}

			if (showLandmarks && concaveMat != null) {
		        for (float[] pathPosition : pathPositions) {
	                if (pathPosition != null) {
	                    canvas.drawCircle(pathPosition[0], pathPosition[1], 2, contourStrokePaint);
	                }
	            }
	            for (List<float[]> trail : pathTrails) {
	                // animPath is reused for each trail, so reset it before tracing the next one.
	                animPath.reset();
	                for (int posX = 0; posX < trail.size(); posX++) {
	                    float[] pointPosition = trail.get(posX);
	                    if (posX == 0) {
	                        animPath.moveTo(pointPosition[0], pointPosition[1]);
	                    } else {
	                        animPath.lineTo(pointPosition[0], pointPosition[1]);
	                    }
	                }
	                canvas.drawPath(animPath, contourStrokePaint);
	            }
        	}
		} finally {
            lock.unlock();
            canvas.restore();
		}
    }
	
	/**
	 * properties mapping to attrs under %values-xx/attrs.xml, which is declared
	 * and assigned for viewer
	 * */
    private void applyAttributes(Context context, AttributeSet attributeSet, int defStyle) {

        // Makes onDraw run even though this View has no background drawable of its own.
        setWillNotDraw(false);
		
    	//imageLoader options
        imageDisplayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .build();
        
        // The lock and matrices must exist before anything below, and every later method depends
        // on them.
        lock = new ReentrantLock();
        bitmapMatrix = new Matrix();
        displayMatrix = new Matrix();
        maskMatrix = new Matrix();
        this.bitmapMatrix.setValues(identityValues);
        this.displayMatrix.setValues(identityValues);
        this.maskMatrix.setValues(identityValues);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayMatrix = new Matrix();
        overlayMatrix.setValues(identityValues);
        templateMatrix = new Matrix();
        templateMatrix.setValues(identityValues);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.GRAY);

        maskPath = new Path();
        contourRects = new ArrayList<Rect>();
        contourPath = new Path();
        bitmapMatrix = new Matrix();         // init default value
        bitmapMatrix.setValues(identityValues);
        contourStrokePaint = new Paint();                      // init
        contourStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        contourStrokePaint.setStyle(Paint.Style.STROKE);
        contourStrokePaint.setStrokeWidth(5);
        contourPaths = new ArrayList<Path>();
        pathMeasures = new ArrayList<PathMeasure>();
        

        // Only attributes present in the layout are visited, so absent ones keep the field
        // defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
        		ResourceIds.StyleableIds.CredEvaluateViewer,
        		defStyle, 0);

        int indexCount = typedArray.getIndexCount();
        for (int pos = 0; pos < indexCount; pos++) {
            int attr = typedArray.getIndex(pos);
            if (attr ==  ResourceIds.StyleableIds.CredEvaluateViewer_android_background) {
            	backgroundColor = typedArray.getColorStateList(attr);
            } else if (attr ==  ResourceIds.StyleableIds.CredEvaluateViewer_templeteToggleHiden) {
            	templateToggleHidden = typedArray.getBoolean(attr, false);
            } else if (attr ==  ResourceIds.StyleableIds.CredEvaluateViewer_showTemplate) {
            	setShowTemplete(typedArray.getBoolean(attr, showTemplate));
            } else if (attr ==  ResourceIds.StyleableIds.CredEvaluateViewer_mattingAnimDuration1) {
            	setMattingAnimDuration1(typedArray.getInt(attr, getMattingAnimDuration1()));
            } else if (attr ==  ResourceIds.StyleableIds.CredEvaluateViewer_mattingAnimDuration2) {
            	setMattingAnimDuration2(typedArray.getInt(attr, getMattingAnimDuration2()));
            } else if (attr ==  ResourceIds.StyleableIds.CredEvaluateViewer_mattingBackgroundColor) {
            	mattingBackgroundColor = typedArray.getColorStateList(attr);
            } else if (attr ==  ResourceIds.StyleableIds.CredEvaluateViewer_standardMaskOutColor) {
            	standardMaskOutColor = typedArray.getColorStateList(attr);
            }
        }
        typedArray.recycle();

        // Stroke and path animation attributes come from a second styleable set.
        TypedArray typedArray2 = context.obtainStyledAttributes(attributeSet,
        		ResourceIds.StyleableIds.CredStandardCropFailViewer,
        		defStyle, 0);
        int idx2Cnt = typedArray2.getIndexCount();
        for (int pos = 0; pos < idx2Cnt; pos++) {
            int idx = typedArray2.getIndex(pos);
			if (idx == ResourceIds.StyleableIds.CredStandardCropFailViewer_strokeWidth) {
                strokeWidth = typedArray2.getDimensionPixelOffset(idx, initialStrokeWidth);
            } else if (idx == ResourceIds.StyleableIds.CredStandardCropFailViewer_convasPathColor) {
            	pathColor = typedArray2.getColorStateList(idx);
            } else if (idx == ResourceIds.StyleableIds.CredStandardCropFailViewer_convasAnimateDuration) {
                animateDuration = typedArray2.getInteger(idx, animateDuration);
            }
        }
        typedArray2.recycle();
        // Applies the stroke width and color read above to the concave marker paint.
        updatePaint();
        
        clickDispatcher = new ClickDispatcher();
		super.setOnClickListener(clickDispatcher);
		// The long-click toggle exists only when the matting color attribute was set. It flips
		// between that color and the density color and asks the assembly to recolor.
		if (mattingBackgroundColor != null) {
	        setLongClickable(true);
			setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					useDefaultBackground = !useDefaultBackground;
					replaceBackground(false);
					return true;
				}

			});
		}
	}
    
    void updatePaint() {
        contourStrokePaint.setStrokeWidth(strokeWidth);
        // Red when no path color attribute is set.
        contourStrokePaint.setColor(pathColor != null ? pathColor.getColorForState(getDrawableState(), pathColor.getDefaultColor()) : Color.RED);
    }
    
    /**
     * Scales the Mat to screen width (setting screenScale), reuses or recreates cropBitmap at that
     * size, converts into it, and schedules a redraw and layout so the matrices match the new
     * bitmap.
     */
    private void loadMatIntoBitmap(Mat displayMat) {
    	lock.lock();
        try {
        	if (recycled) return;
        	Mat resultMat = scaleMatToScreen(displayMat);

        	ensureBitmap(resultMat.width(), resultMat.height());
        	Utils.matToBitmap(resultMat, cropBitmap, false);
        	scheduleInvalidate();

    	} finally {
            lock.unlock();
        }
	}


	/**
	 * Only wider-than-screen Mats are resized; for example 1200x1600 on a 1080-wide screen gives
	 * scale 0.9 and 1080x1440. Narrower Mats are returned as the same object with scale 1.
	 */
	private Mat scaleMatToScreen(Mat loadedMat) {
		Mat srcMat = loadedMat;
		screenScale = 1;
		float screenWidth = JoyeEnvironment.Instance.getScreenWidth();
		//cache image fit to screen
		if (srcMat.width() > screenWidth) {
			screenScale = screenWidth/(float)srcMat.width();
			float destWidth = srcMat.width()*screenScale;
			float destHeight = srcMat.height()*screenScale;
			Size destSize = new Size(destWidth, destHeight);
			Mat result = new Mat();
			Imgproc.resize(srcMat, result, destSize);
			srcMat = result;
		}
		return srcMat;
	}

	/**
	 * The bitmap is recreated only on a size change. RGB_565 holds no alpha, so the Mat is
	 * converted to opaque pixels. The lock is reentrant, so the nested lock from loadMatIntoBitmap
	 * is allowed.
	 */
	private void ensureBitmap(int width, int height) {
        lock.lock();
        try {
            if (cropBitmap != null) {
                if (cropBitmap.getWidth() != width || cropBitmap.getHeight() != height) {
                	releaseBitmap();
                }
            }
            if (cropBitmap == null) {
                cropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                android.util.Log.w("CredEvaluateCropViewer", "create bitmap + w "+width+" h "+height);
            }
        } finally {
            lock.unlock();
        }
	}
	
	private void releaseBitmap() {
        // Sets the field to null even if the bitmap was already recycled elsewhere, so
        // ensureBitmap will make a new one.
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
            cropBitmap = null;
            android.util.Log.w("CredEvaluateCropViewer", "recycleBitmap");
        }
        cropBitmap = null;
	}
	
	//posting helper ----------------
	
	private Runnable invalidateTask = new Runnable() {
		
		@Override
		public void run() {
			// Layout is requested too, so onMeasure recomputes the matrices for the new bitmap or
			// state.
			invalidate();
			requestLayout();
		}
	};


	/**
	 * Removing first folds many calls into one pending redraw; View.post queues it on the UI
	 * thread, so callers off that thread can use it.
	 */
	private void scheduleInvalidate() {
		removeCallbacks(invalidateTask);
		post(invalidateTask);
	}
    
    /**
     * Scales the drawable to the view width and centers it vertically in drawable units. A 540x960
     * drawable in a 1080x1600 view gets scale 2 and an offset of (800-960)/2 = -80, which is -160
     * pixels on screen.
     */
    private void fitManufactureMask(int viewWidth, int viewHeight) {
		int width = this.manufactureMaskDrawable.getIntrinsicWidth();
		int height = this.manufactureMaskDrawable.getIntrinsicHeight();
		float scale = viewWidth/Float.valueOf(width);
		this.manufactureMaskDrawable.setBounds(0, 0, width, height);

		this.templateMatrix.setScale(scale, scale);
		this.templateMatrix.preTranslate(0, ((viewHeight/scale-height)/2));
	}

	/**
	 * Scales by the width ratio: a 540-wide bitmap in a 1080 view gives 2, so cropRect
	 * (100,50,300,350) becomes displayRect (200,100,600,700). displayMatrix then starts from
	 * identity for the move animation.
	 */
	private void fitCropBitmap(int viewWidth, int viewHeight) {
        int bmWidth = cropBitmap.getWidth();
        float scale = Float.valueOf(viewWidth)/bmWidth;
        displayRect = new RectF(scale*cropRect.left, scale*cropRect.top, scale*cropRect.right, scale*cropRect.bottom);
        this.displayMatrix.setScale(1, 1);
        scheduleMoveToCenter();
    }
	
	/**
	 * Rebuilds every marker from scratch, clearing old trails and positions so the animator's
	 * index-based lists start empty.
	 */
	private void buildConcavePaths() {
		if(null==this.concaveRects){
			return;
		}
		contourPaths.clear();
		pathTrails.clear();
		pathPositions.clear();
		pathMeasures.clear();
		for (org.opencv.core.Rect concave : concaveRects) {
			addConcavePath(concave);
		}
        startPathAnimation();
    }

	private void scheduleMoveToCenter() {
		removeCallbacks(moveToCenterTask);
		// Does not reschedule once the animation is finished.
		if (!animationFinished) {
			postDelayed(moveToCenterTask, 10);
		}
	}

	/**
	 * A finished animation skips straight to finishAnimation; otherwise any pending move step is
	 * cancelled before the next scale frame.
	 */
	protected void scheduleScale() {
		if (animationFinished) {
			finishAnimation();
		} else {
			removeCallbacks(moveToCenterTask);
			removeCallbacks(scaleTask);
			postDelayed(scaleTask, 10);
		}
	}

	/** fits the standard crop template into the view and builds the mask outside its crop area */
	private void fitOverlay(int width, int height) {
		// Fit-inside scale from the viewWidth/viewHeight fields: a 600x800 template in a 1080x1920
		// view gives min(2.4, 1.8) = 1.8, a 1080x1440 image, and offsetY (1920-1440)/2 = 240.
		float scale = Math.min((float) viewHeight / overlayDrawable.getIntrinsicHeight(),
				(float) viewWidth / overlayDrawable.getIntrinsicWidth());
		overlayMatrix.setScale(scale, scale);
		float offsetX = (viewWidth - overlayDrawable.getIntrinsicWidth() * scale) / 2.0f;
		float offsetY = (viewHeight - overlayDrawable.getIntrinsicHeight() * scale) / 2.0f;
		// The crop box in view pixels is its template-space position scaled and shifted by the
		// same centering offsets as the template.
		this.pictureLeft = standardCropLocation.left() * scale + offsetX;
		this.pictureTop = standardCropLocation.top() * scale + offsetY;
		float locationWidth = standardCropLocation.right() - standardCropLocation.left();
		float locationHeight = standardCropLocation.bottom() - standardCropLocation.top();
		cropWidth = locationWidth * scale;
		cropHeight = scale * locationHeight;
		overlayMatrix.postTranslate(offsetX, offsetY);
		float left = this.pictureLeft;
		float top = this.pictureTop;
		float right = cropWidth + left;
		float bottom = cropHeight + top;
		maskPath.reset();
		maskPath.moveTo(left, top);
		maskPath.lineTo(right, top);
		maskPath.lineTo(right, bottom);
		maskPath.lineTo(left, bottom);
		maskPath.close();
		// Inverse fill paints everything outside the rectangle.
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
		maskPaint.setColor(standardMaskOutColor == null ? Color.GRAY
				: standardMaskOutColor.getColorForState(getDrawableState(), standardMaskOutColor.getDefaultColor()));
	}

	private void loadStandardCrop() {
		// The standard crop needs both an evaluation and a crop location and is computed from the
		// face landmarks. The redraw is scheduled here only when no template is pending or it has
		// already loaded; otherwise onImageSet schedules it.
		if (evaluateResult != null && cropLocation != null) {
			android.util.Log.w("CredEvaluateCropViewer",
					String.format("standard crop ew %d, eh %d, mw %d, ms %d", Integer.valueOf(evaluateResult.getFrameWidth()),
					Integer.valueOf(evaluateResult.getFrameHeight()), Integer.valueOf(cropMat.width()), Integer.valueOf(cropMat.height())));
			standardCropRect = new CredStandardCropper(evaluateResult.getFrameWidth(), evaluateResult.getFrameHeight(),
					evaluateResult.getFace().face(), evaluateResult.getHeadtopPt(), evaluateResult.getFace().getEyeLeft(),
					evaluateResult.getFace().getEyeRight(), evaluateResult.getFace().jaw())
					.crop(cropLocation);
			android.util.Log.w("CredEvaluateCropViewer", "standard crop result: " + standardCropRect.toString());
		}
		if (overlayDrawable == null || overlayLoaded) {
			scheduleInvalidate();
		}
	}
    
	/**
	 * Slides the crop to the view center by translating displayMatrix one step per 10 ms frame.
	 * The axis with the larger distance moves stepSize pixels per frame and the other gets a
	 * proportional step, so both arrive on the same frame; then scaleTask takes over.
	 */
	private Runnable moveToCenterTask = new Runnable() {
		
		private float desireX;
		private float desireY;
		private float stepX;
		private float stepY;
		private int stepSize;

		@Override
		public void run() {
			if (animationFinished) {
				finishAnimation();
				return;
			}
			// Both remaining distances at zero mark the start of a run, so distances and steps are
			// computed here once.
			if (desireX == 0 && desireY == 0) {
				setLayerType(View.LAYER_TYPE_HARDWARE, null);		
				float viewCenterX = viewWidth / 2.0f;
				float viewCenterY = viewHeight / 2.0f;
				// For example, a view height of 1920 gives 24 pixels per frame.
				stepSize = viewHeight / 80;
	
				desireX = viewCenterX - displayRect.centerX();
	            this.stepX = this.desireX == 0 
	            		? 0 
	            		: (this.desireX > 0 
	            				? stepSize : -stepSize);
				desireY = viewCenterY - displayRect.centerY();
	            this.stepY = this.desireY == 0 
	            		? 0 
	            		: (this.desireY > 0 
	            				? stepSize : -stepSize);
	            
				// Distances 240 and -120 with step 24: stepY = -120/(240/24) = -12, so both axes
				// finish after 10 frames.
				if (Math.abs(desireX) > Math.abs(desireY)) {//x方向超出要求,以X方向速度为固定速度计算Y方向的速度
	                stepY = desireY/(desireX/stepX);
	            } else {
	                stepX = desireX/(desireY/stepY);
	            }
				
				// The listener is told when the move starts.
				if (listener != null) {
					listener.onLoadCancelled();
				}
			}

			if (stepX != 0) {
				desireX -= stepX;
				if (Math.abs(desireX) < Math.abs(stepX)) {//不足一个速度值 使用剩下的值进行移动
					stepX = desireX;
				}
			}
			if (stepY != 0) {
				desireY -= stepY;
				if (Math.abs(desireY) < Math.abs(stepY)) {//不足一个速度值 使用剩下的值进行移动
					stepY = desireY;
				}
			}
			if (this.stepX != 0 || this.stepY != 0) {
				displayMatrix.postTranslate(stepX, stepY);
			}
			invalidate();
			if (this.desireX == 0 && this.desireY == 0) {//动画执行完毕
				scheduleScale();
			} else {
				scheduleMoveToCenter();
			}
		}
	};
	
	/**
	 * The first frame resets displayMatrix, moves displayRect to the view center and hides the
	 * manufacture mask. Later frames widen it by reduceX and raise its top, keeping the aspect
	 * ratio, until it spans the full width with top at 0. Then the crop state ends, the matting or
	 * crop Mat replaces the bitmap, and the listener gets onLoadStart.
	 */
	private Runnable scaleTask = new Runnable() {
		
		private float scaleFactor;
		private int reduceX;
		private boolean started = false;

		@Override
		public void run() {
			if (animationFinished) {
				finishAnimation();
				return;
			}
			if (!started) {
				started = true;
				displayMatrix.reset();
				displayMatrix.setScale(1, 1);				
				// Height-to-width ratio, so each new width keeps the crop's proportions.
				scaleFactor = Float.valueOf(displayRect.height())/Float.valueOf(displayRect.width());//自身比例
				float viewCenterX = viewWidth / 2.0f;
				float viewCenterY = viewHeight / 2.0f;
				// Per-frame growth: a 1920-high view gives 960/40 = 24 pixels.
				reduceX = (int)(viewCenterY/40);
				float scaleStartX = viewCenterX - displayRect.centerX();
				float scaleStartY = viewCenterY - displayRect.centerY();
				displayRect.set(displayRect.left + scaleStartX, displayRect.top + scaleStartY, scaleStartX + displayRect.right
				        , scaleStartY + displayRect.bottom);
				hasManufactureMask = false;
				invalidate();
			} else {
				float scaleWidth = displayRect.width() + reduceX;

				// Once full width is reached the width is capped and the upward step grows by 3
				// per frame, so the top reaches 0 sooner.
				if (scaleWidth > viewWidth) {
					reduceX += 3;
					scaleWidth = viewWidth;
				}
				float top = displayRect.top;
				float left = (viewWidth - scaleWidth) / 2.0f;
				float scaleHeight = scaleFactor * scaleWidth;
				top = top - reduceX;
				if (top < 0) {
					top = 0;
				}
				displayRect.set(left, top, left + scaleWidth, scaleHeight + top);
				invalidate();
				// Both end conditions are exact because width is capped to viewWidth and top to 0.
				if ((scaleWidth == viewWidth) && (top == 0)) {//动画执行	完毕
					started = false;
					cropReady = false;
					cropDone = true;
					displayRect.set(0,0,0,0);
					setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					
					boolean replaced = showStandardMatting();
					if(!replaced ){
						loadMatIntoBitmap(cropMat);
					}
	
					requestLayout();
					
					postShowMessage();
					
					if (listener != null) {
						listener.onLoadStart();
					}
					return ;
				}
			}
			scheduleScale();			
		}
	};
	/**
	 * Frame interval in ms for the matte animations; revealTask resets it to 100 and it halves
	 * once matting is ready.
	 */
	private float mattingTimeScale = 100;
	private int mattingDuration1 = 1200;//底色渐入的时间
	private int mattingDuration2 = 12000;//原图渐出到渐入的时间
	
	
	/**animation for fading the foreground image*/
	private Runnable revealTask = new Runnable() {
    	private int color = Color.WHITE;
    	private int aniFraction = 0;
    	private float Xadd=0;
    	private int fraction = 210;
		private boolean animHalf;
		
		@Override
		public void run() {
			// aniFraction at zero marks the first frame. The alpha step is 210 divided by the
			// frame count, for example 210/(1200/100) = 17.5, and never less than 1.
			if (aniFraction <= 0) {
				//init animation params
				mattingTimeScale = 100;
				Xadd = fraction/(getMattingAnimDuration1()/mattingTimeScale);//the alpha increment per frame
				matteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				matteFillPaint.setStyle(Paint.Style.FILL);
				matteOverlayPaint = null;
				Xadd = Math.max(1, Xadd);
			}
			// The step grows 5% per frame. When matting completes mid-run it doubles once and the
			// interval halves, and after that it grows 30% per frame.
			if (foreBackgroundReady && !animHalf) {
				animHalf=true;
				Xadd = 2*Xadd;
				mattingTimeScale = mattingTimeScale/2;
			} else if (animHalf) {
				Xadd = (float)(Xadd*1.3);
			} else {
				Xadd = (float)(Xadd*1.05);
			}
			// White with alpha aniFraction; the RGB is read back from the previous color, so it
			// stays white.
			color = Color.argb(aniFraction, Color.red(color), Color.green(color), Color.blue(color));
			matteFillPaint.setColor(color);
				
			
			aniFraction = (int) (aniFraction + Xadd);
			// Past 210 alpha the next scheduled step is fadeTask.
			if (aniFraction > fraction) {
				pendingAnimation = fadeTask;
			}
			invalidate();
			scheduleAnimation();
		}
	};
    
	/**animation for fading the background image*/
	private Runnable fadeTask = new Runnable() {
    	private int color = Color.RED;
    	private int aniFraction = 0;
    	private float Xadd=0;
    	private int fraction = 180;
		private boolean animHalf;
		private int bColor= Color.GRAY;
		private int fColor = 255;
		private float fColorX = 0;
		
		@Override
		public void run() {
			// On the first frame the overlay color is the matting background. Its alpha step is
			// 180/(12000/100) = 1.5, at least 1. The fill's current alpha fades at its own rate
			// over the same frame count.
			if (aniFraction <= 0) {
				//init animation params
				color = getBackgroundColor(false);
				Xadd = fraction/(getMattingAnimDuration2()/mattingTimeScale);//the alpha increment per frame
				matteOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				matteOverlayPaint.setStyle(Paint.Style.FILL);
				bColor = matteFillPaint.getColor();
				fColor = Color.alpha(bColor);
				fColorX = fColor/(getMattingAnimDuration2()/mattingTimeScale);
				Xadd = Math.max(1, Xadd);
				fColorX = Math.max(1, fColorX);
				if (foreBackgroundReady) {// 前景已到，前景动画加倍
					Xadd = 2*Xadd;
				}
			}

			// Same speed-up rule as revealTask, applied to both the overlay rise and the fill
			// fade.
			if (foreBackgroundReady && !animHalf) {
				animHalf=true;
				Xadd = 2*Xadd;
				mattingTimeScale = mattingTimeScale/2;
			} else if (animHalf) {
				Xadd = (float)(Xadd*1.3);
				fColorX = (float)(fColorX*1.3);
			} else {
				Xadd = (float)(Xadd*1.05);
				fColorX = (float)(fColorX*1.05);
			}
			color = Color.argb(aniFraction, Color.red(color), Color.green(color), Color.blue(color));
			matteOverlayPaint.setColor(color);
				
			aniFraction = (int) (aniFraction + Xadd);

			// The fill fades until its alpha reaches zero, and then the paint is dropped so only
			// the overlay is drawn.
			if (fColor > 0) {
				bColor = Color.argb(fColor, Color.red(bColor), Color.green(bColor), Color.blue(bColor));
				matteFillPaint.setColor(bColor);
				fColor = (int) (fColor - fColorX);
			} else {
				if (matteFillPaint != null) {
					matteFillPaint = null;
				}
			}
			// At 180 alpha the chain stops. If matting is ready, both paints are cleared and the
			// matted image is shown. Otherwise the matting message appears and onDone shows the
			// result later.
			if (aniFraction > fraction) {
				pendingAnimation = null;
				if (foreBackgroundReady) {
					matteOverlayPaint = null;
	    			matteFillPaint = null;
					showStandardMatting();
				} else {
					showMessage(ResourceIds.StringIds.credcrop_msg_matting);
				}
			} else {
				scheduleAnimation();
			}
			invalidate();
		}
	};
    
	/**
	 * Error text wins over status text; with neither, the dialog is dismissed. One dialog is
	 * created lazily and reused.
	 */
	private Runnable showMessageTask = new Runnable() {
		
		@Override
		public void run() {
			if (errorMessage != null) {
				ensureDialog();
				progressDialog.setMessageDeferred(errorMessage);
			} else if (statusMessage != null) {
				ensureDialog();
				progressDialog.setMessage(statusMessage);
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			
		}
		
		private void ensureDialog() {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getContext());
				progressDialog.show();
			}
		}
	};
	
	private IEvaluateMattingListener mattingListener = new IEvaluateMattingListener() {
		
		@Override
		public void onEvaluateResult(EvaluateResult result) {
			showEvaluateResult(result);
		}
		
		@Override
		public void onForeContours(Point[] contours) {
			// New contours start a new matting run, so readiness and the matting display are
			// reset.
			foreBackgroundReady = false;
			matteActive = false;
			setForeContours(contours);
		}
		
		@Override
		public void onDone(Mat mattingMat) {
			// The first onDone of a run marks matting ready. With a standard set, the background
			// recolor is requested on the handler and retried every 10 ms on RuntimeException, and
			// a later onDone shows the result directly. Without a standard the result is shown at
			// once, unless a matte animation is still running, in which case fadeTask shows it.
			CredEvaluateCropViewer.this.mattingMat = mattingMat;
			if (foreBackgroundReady) {
				showStandardMatting();
			} else {
				foreBackgroundReady = true;		

				if (cropStandard != null) {
		    		//replace the background on the handler, retrying on failure
					getHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Paints are cleared only when the matte chain has ended, so a running
							// fade is not cut short.
							if (pendingAnimation == null) {
								matteOverlayPaint = null;
								matteFillPaint = null;
							}
							try {
								replaceBackground(false);
							} catch (RuntimeException e) {
								//retry after a short delay
								getHandler().postDelayed(this, 10);
							}
						}
					}, 10);
				} else {
					if (pendingAnimation == null) {
						matteOverlayPaint = null;
						matteFillPaint = null;
						showStandardMatting();
					}
				}
			}
		}
		
		@Override
		public void onFailForeBackground(int code) {
			// Each failure callback follows one rule: without a listener the error is shown; with
			// an OffsetListener only its matching onFace* method is called; otherwise onProgress
			// gets the code and the error is also shown. Here that method is onFaceTop.
			if (listener == null) {
				showBackgroundError(code);
			} else {
				clearMessages();
				if (useExtendedListener) {
					extendedListener.onFaceTop(code);
				} else {
					listener.onProgress(code);
					showBackgroundError(code);
				}
			}			
		}
		
		@Override
		public void onFailEdge(int code) {
			// Edge failures go to onFaceRight.
			if (listener == null) {
				showEdgeError(code);
			} else {
				clearMessages();
				if (useExtendedListener) {
					extendedListener.onFaceRight(code);
				} else {
					listener.onProgress(code);
					showEdgeError(code);
				}
			}
		}
		
		@Override
		public void onFailMatting(int code) {
			// Matting failures go to onFaceBottom.
			if (listener == null) {
				showMattingError(code);
			} else {
				clearMessages();
				if (useExtendedListener) {
					extendedListener.onFaceBottom(code);
				} else {
					listener.onProgress(code);
					showMattingError(code);
				}
			}
		}
		
		@Override
		public void onAppraiseScores(CredAppraise appraise) {
			// Scores are kept for getScore, and the listener hears completion.
			appraiseScore=appraise;
			if (listener != null) {
				listener.onLoadComplete();
			}
		}

		@Override
		public void onFailImageQuality(int code) {
			// Image quality failures go to onFaceWidth.
			if (listener == null) {
				showQualityError(code);
			} else {
				clearMessages();
				if (useExtendedListener) {
					extendedListener.onFaceWidth(code);
				} else {
					listener.onProgress(code);
					showQualityError(code);
				}
			}
		}

		@Override
		public void onConcave(Mat concaveMat, org.opencv.core.Rect[] concaveRects) {
			// The concave Mat is copied into a view-owned Mat and displayed; the next layout
			// builds the marker paths when showLandmarks is set.
			if (CredEvaluateCropViewer.this.concaveMat == null) {
				CredEvaluateCropViewer.this.concaveMat = new Mat();
			}
			concaveMat.copyTo(CredEvaluateCropViewer.this.concaveMat);
			CredEvaluateCropViewer.this.concaveRects = concaveRects;
			loadMatIntoBitmap(CredEvaluateCropViewer.this.concaveMat);
		}
	};
	
	private CropImageAware.CropImageListener imageLoadListener = new CropImageAware.CropImageListener() {
		
		@Override
		public void onImageSet() {
			// Bounds at intrinsic size let overlayMatrix do all the scaling; overlayLoaded lets
			// loadStandardCrop schedule redraws, and the next layout runs fitOverlay.
			overlayDrawable = drawableLoader.getDrawable();
			overlayDrawable.setBounds(0, 0, overlayDrawable.getIntrinsicWidth(), overlayDrawable.getIntrinsicHeight());
			overlayLoaded = true;
			scheduleInvalidate();
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Template load failures are reported to the listener.
			if (listener != null) {
				listener.onLoadFailed(failReason);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
	
	/**
	 * Calls secondListener before firstListener; either may be null.
	 */
	static class ClickDispatcher implements OnClickListener {
        OnClickListener firstListener;
        OnClickListener secondListener;

        @Override
        public void onClick(View v) {
            if (secondListener != null) {
            	secondListener.onClick(v);
            }
            if (firstListener != null) {
            	firstListener.onClick(v);
            }
        }
    }
	
	private int getBackgroundColor(boolean focus) {
		// The matting color attribute wins unless a long click switched to the default or focus is
		// true. Otherwise the color comes from the standard's density, or a fixed fallback when no
		// standard is set.
		return mattingBackgroundColor != null && !useDefaultBackground && !focus ? 
				mattingBackgroundColor.getColorForState(getDrawableState(), mattingBackgroundColor.getDefaultColor()) 
				: cropStandard == null ? 0xff888888 : getBackgroundColorFor(cropStandard.getDensity());
	}

	private int getBackgroundColorFor(int density) {
    	// Density 2 gives white, 1 and 7 give red, 4 and 8 give blue, and any other value gives
    	// white.
    	return 2==density 
    			? getResources().getColor(ResourceIds.ColorIds.cred_background_white)
				: 1==density 
    			? getResources().getColor(ResourceIds.ColorIds.cred_background_red)
				: 4==density  
    			? getResources().getColor(ResourceIds.ColorIds.cred_background_blue)
				: 7==density 
    			? getResources().getColor(ResourceIds.ColorIds.cred_background_red)
				: 8==density  
    			? getResources().getColor(ResourceIds.ColorIds.cred_background_blue)
				: getResources().getColor(ResourceIds.ColorIds.cred_background_white);

	}
	
    //runnables and helpers --------------
    private void replaceBackground(boolean focused) {
    	// Returns silently until matting is ready and a standard is set. Exceptions from the
    	// assembly reach the caller, which is where onDone's retry relies on them.
    	if (!foreBackgroundReady) return;
    	if (this.cropStandard == null) return;
    	
    	android.util.Log.w("CredEvaluateCropViewer", "replaceBackgroundAgain"+" backgroundColor:"+Integer.toHexString(getBackgroundColor(false)));
    	try {
    		mattingAssembly.replaceBackground(getBackgroundColor(focused));
    	} catch (RuntimeException e) {
    		throw e;
    	}
    }

	private Path animPath = new Path();
	private boolean overlayLoaded;
	
    /**
     * By default the bitmap is scaled to the view width: a 540-wide bitmap in a 1080 view gets 2.
     * The contour mask is scaled so the region's bounds fill the view width.
     */
    private void updateDisplayMatrix() {
        float bitmapWidth = cropBitmap.getWidth();
        float bitmapScale = viewWidth/bitmapWidth;
        this.displayMatrix.setScale(bitmapScale, bitmapScale, 0, 0);
        
        
    	Rect bounds = null;
    	if (contourRegion != null) {
	        bounds = contourRegion.getBounds();

	        float maskScaleX = viewWidth/(float)bounds.width();
	        maskMatrix.setScale(maskScaleX, maskScaleX, 0, 0);
    	}

        
        // With a fitted template, the scale makes the standard crop's bitmap width equal
        // cropWidth, and a translation puts its top-left at pictureLeft/Top. For example, bitmap
        // width 1080, fraction 0.5 and cropWidth 810 give scale 1.5, and x = 0.25*1080*1.5 = 405.
        if (cropWidth > 0 && overlayDrawable != null && standardCropLocation != null 
        		&& evaluateResult != null && standardCropRect != null) {
			float screenCropWidthPercent = standardCropRect.width;
			float scale = cropWidth/(screenCropWidthPercent*bitmapWidth);
	        this.displayMatrix.reset();
            this.displayMatrix.setScale(scale, scale, 0, 0);
            float bitmapHeight = cropBitmap.getHeight();
            float x = standardCropRect.x*bitmapWidth*scale;
            float y = bitmapHeight*standardCropRect.y*scale;
            displayMatrix.postTranslate(pictureLeft - x, pictureTop - y);

            if (bounds != null) {
            	// Frame coordinates are first scaled to bitmap pixels, then given the same scale
            	// and translation as the bitmap, so the fills line up with the image.
            	float maskScaleX = bitmapWidth/bounds.width()*scale;
    	        maskMatrix.setScale(maskScaleX, maskScaleX, 0, 0);
    	        maskMatrix.postTranslate(pictureLeft - x, pictureTop - y);
            }
        }
        
    }
    
    
	private void postShowMessage() {
		// While the crop animation runs the message only stays stored; finishAnimation or
		// scaleTask posts it later.
		if (cropDone && !cropReady) {
			Handler handler = getHandler();
			handler.removeCallbacks(showMessageTask);
			handler.post(showMessageTask);
		}
	}
	
    /**
     * Falls back to a main-looper handler while the view is detached, keeping the last attached
     * handler, so posts made before attach or after detach still run.
     */
    @Override
    public Handler getHandler() {
        Handler localHandler = super.getHandler();
        if (localHandler != null) {
        	this.mainHandler = localHandler;
        } else if (this.mainHandler == null) {
        	this.mainHandler = new Handler(Looper.getMainLooper());
        }
        return this.mainHandler;
    }

    
    /**
     * Clearing both messages makes showMessageTask dismiss the dialog.
     */
    private void clearMessages() {
    	lock.lock();
    	try {
	    	this.statusMessage=null;
	    	this.errorMessage = null;
	    	postShowMessage();
    	} finally {
    		lock.unlock();
    	}
	}
	
	
	/**
	 * Shown in place of any status text because errors take precedence.
	 */
	protected void showErrorText(String string) {
		lock.lock();
		try {
			errorMessage = string;
			postShowMessage();
		} finally {
			lock.unlock();
		}
	}

    /**
     * The resource is resolved now; display waits for postShowMessage's gate.
     */
    private void showMessage(int resId) {
        lock.lock();
        try {
        	statusMessage = getResources().getString(resId);
        	postShowMessage();
        } finally {
            lock.unlock();
        }
    }

    //animation properties --------------
    
    /** whether the standard crop template may be shown */
    private boolean showTemplate = true;

	/**
	 * Set only from attributes; false makes setCropStandard return without loading a template.
	 */
	private void setShowTemplete(boolean showTemplate) {
		this.showTemplate = showTemplate;
	}
	
	/**
	 * duration of the first matting animation phase, fading in over the background area
	 * @return duration in ms, default 1200
	 * @see #setMattingAnimDuration1(int)
	 */
	public int getMattingAnimDuration1() {
		return this.mattingDuration1;
	}
	/**
	 * sets mattingAnimDuration1 duration in ms
	 * @see #getMattingAnimDuration1()
	 */
	public void setMattingAnimDuration1(int animationDuration) {
		// Read when revealTask starts, so it affects the next run.
		this.mattingDuration1 = animationDuration;
	}
	/**
	 * duration of the second matting animation phase
	 * @return duration in ms, default 12000
	 */
	public int getMattingAnimDuration2() {
		return this.mattingDuration2;
	}
	
	
	/**
	 * Read when fadeTask starts, so it affects the next run.
	 */
	public void setMattingAnimDuration2(int mattingAnimDurationBack) {
		this.mattingDuration2 = mattingAnimDurationBack;
	}
	
	/**
	 * Builds a curved marker around one concave rect. The rect is scaled by displayMatrix's
	 * x-scale, its aspect is limited to 2:1, it is enlarged to at least a sixth of the bitmap
	 * width, and four quad curves are traced. Each path gets a PathMeasure for the animator.
	 */
	private void addConcavePath(org.opencv.core.Rect rrt){
		android.util.Log.w("CredEvaluateCropViewer", "convace:"+rrt);

		float[] mapMatrixValues = null;
        Rect rect = RectUtils.rectf(RectUtils.cafrect(rrt));
        mapMatrixValues = new float[9];
        this.displayMatrix.getValues(mapMatrixValues);
        rect = RectUtils.scale(rect, mapMatrixValues[0]);
        int left = rect.left;
        int top = rect.top;
        int width = rect.width();
        int height = rect.height();
        
        // A 20x60 rect has ratio 0.33, so its width becomes 30.
        if (width < height && (float) width/height < 0.5f) {
        	width = (int) (height*0.5f);
        }
        if (width > height && (float) height/width < 0.5f) {
        	height = (int) (width*0.5f);
        }
        
        // With bitmap width 1080 the minimum is 180, so a 30x60 rect is scaled by max(6, 3) = 6 to
        // 180x360.
        float standardMinWidth = cropBitmap.getWidth()/6f;
        if (width < standardMinWidth && height < standardMinWidth) {
        	float scaleSmall = Math.max(standardMinWidth/width, standardMinWidth/height);
        	width = (int) (width*scaleSmall);
        	height = (int) (height*scaleSmall);
        }
        
        android.util.Log.w("CredEvaluateCropViewer", "convace:width:"+width+" height:"+height);

        android.graphics.Point point1 = new android.graphics.Point(left, top);
        android.graphics.Point point2 = new android.graphics.Point(point1.x + width / 2, point1.y);
        android.graphics.Point point3 = new android.graphics.Point(point1.x + width, point1.y + height / 2);
        android.graphics.Point point4 = new android.graphics.Point(point1.x + width, point1.y);
        android.graphics.Point point5 = new android.graphics.Point(point1.x + width / 2, point1.y + height);
        android.graphics.Point point6 = new android.graphics.Point(point1.x + width, point1.y + height);
        android.graphics.Point point7 = new android.graphics.Point(point1.x, point1.y + height / 2);
        android.graphics.Point point8 = new android.graphics.Point(point1.x, point1.y + height);
        android.graphics.Point point9 = new android.graphics.Point((int) (point1.x + width / 2 + 2.0), point1.y + height / 10);
        android.graphics.Point point10 = new android.graphics.Point(point1.x, point1.y);   
        // The curves run from the top middle through the right middle, bottom middle and left
        // middle to a point just below the top middle, using the corners as control points.
        android.graphics.Point[] points = new android.graphics.Point[9];
        points[0] = point2;
        points[1] = point3;
        points[2] = point4;
        points[3] = point5;
        points[4] = point6;
        points[5] = point7;
        points[6] = point8;
        points[7] = point9;
        points[8] = point10;
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        path.quadTo(points[2].x, points[2].y, points[1].x - 1, points[1].y + 1);
        path.quadTo(points[4].x, points[4].y, points[3].x - 1, points[3].y + 1);
        path.quadTo(points[6].x, points[6].y, points[5].x, points[5].y);
        path.quadTo(points[8].x, points[8].y, points[7].x, points[7].y);
        contourPaths.add(path);
        PathMeasure measure = new PathMeasure(path, false);
        pathMeasures.add(measure);
	}
	

    /**
     * Animates a distance from 0 to the first path's length, and every path is sampled at that
     * same distance on each frame. An older animator is cancelled first so only one drives the
     * lists.
     */
    public void startPathAnimation() {
        if (pathMeasures == null || pathMeasures.isEmpty()) {
            return;
        }
        if (pathAnimator != null) {         // clear an old animator
            pathAnimator.cancel();
            pathAnimator.removeAllUpdateListeners();
            pathAnimator = null;
        }
        pathAnimator = ValueAnimator.ofFloat(0, pathMeasures.get(0).getLength());
        pathAnimator.setDuration(animateDuration);
        pathAnimator.setInterpolator(new LinearInterpolator());  // set interpolator
                                                                         // register listener
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value == pathMeasures.get(0).getLength()) {

                }
                // get current position of all animation component
                for (int i = 0; i < pathMeasures.size(); i++) {
                    float[] currentPosition = new float[2];
                    PathMeasure pathMeasure = pathMeasures.get(i);
                    
                    float[] oldPosition = null;
                    // pathPositions grows lazily; a missing index is caught and then created.
                    try { 
                    	oldPosition = pathPositions.get(i);
                    } catch (IndexOutOfBoundsException e) {
                    }
                    if (oldPosition == null) {
                        oldPosition = new float[2];
                        pathPositions.add(i, oldPosition);
                        
                        pathMeasure.getPosTan(value, oldPosition, null);
                    } else {
                        pathMeasure.getPosTan(value, oldPosition, null);
                    }
                    currentPosition[0] = oldPosition[0];
                    currentPosition[1] = oldPosition[1];
                    Log.w("CredEvaluateCropViewer", "currentPosiont:"+"pos"+i+" x:"+currentPosition[0]+" y:"+currentPosition[1]+"\n");
                    
                    List<float[]> pathTrail = null;
                    try {
                    	pathTrail = pathTrails.get(i);
                    } catch (IndexOutOfBoundsException e) {
                    }
                    if (pathTrail == null) {
                    	pathTrail = new ArrayList<float[]>();
                    	pathTrails.add(i, pathTrail);
                    }
                    // Every frame appends a new point, so trails grow for the whole animation and
                    // are cleared only by buildConcavePaths.
                    pathTrail.add(currentPosition);
                }
                postInvalidate();
            }
        });
        pathAnimator.start();
    }
}
