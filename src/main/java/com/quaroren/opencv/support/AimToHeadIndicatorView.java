/*
 * Draws an animated face-aiming overlay for a camera preview: an outline frame, a scan strip
 * sweeping up and down inside it, two head lines and an aim marker that follow a detected face,
 * and a blinking two-column distance hint. Layout attributes and setters supply drawables and
 * fractional rates, and onMeasure turns them into pixel rects, including the framing face and crop
 * rects reported to a FramingAssembly listener. Animation is a loop in which onDraw posts
 * scanRunnable after 20 ms and the runnable moves the geometry and calls invalidate. startScan and
 * stopScan switch that loop under a lock that onDraw only tries to take.
 */
package com.quaroren.opencv.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quaroren.opencvcamera.controller.PoseType;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.framing.FramingAssembly;
import com.quaroren.os.JoyeEnvironment;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AimToHeadIndicatorView extends View {

    /**
     * Guards the scanning flag between startScan/stopScan, which post their redraw and so may be
     * called off the UI thread, and onDraw, which uses tryLock so a frame never blocks on it.
     */
    private Lock lock;

    private Drawable scanStripDrawable;
    private Drawable headLineDrawable;
    private Drawable aimDrawable;
    private Rect outlineRect;
    private RectF outlineRates;
    /**
     * Fractions of the outline rect giving the crop region; onMeasure maps them to framingCropRect
     * and takes headHalfWidth and outlineHeightPx from their width and height.
     */
    private Drawable outlineDrawable;

    private boolean scanning;
    private Rect scanStripRect;
    private Rect scanGlowRect;
    private int scanTopLimit;
    private int scanBottomLimit;
    /**
     * Pixels the strip moves per animation tick.
     */
    private int scanStep = 5;
    /**
     * Starts at half the initial step and is replaced in onMeasure by half the strip's height
     * whenever a strip drawable is set; zero or less turns the trailing glow off.
     */
    private int glowExtent = scanStep / 2;
    private int designWidth = -1;
    private int designHeight = -1;
    private float scale;
    private float offsetX;
    private float offsetY;
    private boolean scanningDown = true;
    /**
     * Share of the outline's width and height covered by the scan area; 0.7 leaves 15% margin on
     * each side.
     */
    private float scanningExtend = 0.7f;


    private int measuredWidth;
    private int measuredHeight;
    private Rect leftHeadRect;
    private Rect rightHeadRect;
    private int headLineWidth;
    private int headLineHeight;
    private int quarterHeight;
    private Face face;
    /**
     * Values of zero or less make computeFrame fit the outline into the view; a positive value
     * sizes the outline from this face width instead.
     */
    private int baselineOfFaceWidth = -1;
    private Rect aimRect;
    private float headHalfWidth;
    private double headLineHalfRatio;


    private int outlineWidth;
    private int outlineHeight;

    /**
     * Visibility flags are read in onDraw; while scanning they take effect at the next 20 ms
     * frame.
     */
    private boolean scanStripVisibleFlag = true;
    private boolean headLineVisibleFlag = true;
    private boolean aimVisibleFlag = true;
    private boolean outlineVisibleFlag = true;
    private boolean framingStrictFlag=true;


    private Rect distanceBounds;
    private Drawable distanceDrawable;
    private PoseType poseType;
    private TextPaint hintPaint;
    private String[] closeHintChars;
    private String[] farHintChars;
    /**
     * Flipped by scanRunnable to blink the distance hint.
     */
    private boolean hintVisible;
    private String[] currentHintChars;
    private ColorStateList hintColor;
    private Rect hintTextBounds;
    private String specialSign;
    private float outlineHeightPx;
    private Rect framingFaceRect;
    private Rect framingCropRect;
    private FramingAssembly.IFramingPositionChangeListener boundsChangeListener;
    private float faceWidthRate;
    private float faceTopRate;
    private float faceBottomRate;
    /**
     * Expressed in the outline drawable's intrinsic units; computeFrame divides it by the outline
     * scale before reporting.
     */
    private int outlineBottomToMaskBottom;
    private OutlineBottomMeasureListener measureListener;

    // In non-strict framing mode the crop rect is widened by 10% on each side.
    private void setOutlineRectBRYRate(float left) {
        this.outlineRates.bottom = !framingStrictFlag?left*1.1f:left;
    }

    private void setOutlineRectBRXRate(float left) {
        this.outlineRates.right = !framingStrictFlag?left*1.1f:left;
    }

    /**
     * With the 1.1 factor on bottom and right, non-strict mode turns a rate span of 0.2..0.8 into
     * 0.18..0.88.
     */
    private void setOutlineRectTLYRate(float left) {
        this.outlineRates.top = !framingStrictFlag ? left*0.9f:left;
    }

    private void setOutlineRectTLXRate(float left) {
        this.outlineRates.left = !framingStrictFlag ? left*0.9f:left;
    }

    /**
     * Rates are copied as given, without strict-mode scaling and without a relayout, and onMeasure
     * only rebuilds the crop rect when the outline rect changes.
     */
    public void setOutlineRectRates(RectF rect) {
        this.outlineRates.set(rect);
    }

    public AimToHeadIndicatorView(Context context) {
        this(context, null);
    }

    public AimToHeadIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AimToHeadIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Creates every rect and paint before reading attributes, because the attribute setters write
     * into outlineRates, leftHeadRect, rightHeadRect and aimRect.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        lock = new ReentrantLock();
        outlineRect = new Rect();
        outlineRates = new RectF();
        scanStripRect = new Rect();
        scanGlowRect = new Rect();
        leftHeadRect=new Rect();
        rightHeadRect=new Rect();
        aimRect=new Rect();

        distanceBounds = new Rect();
        hintPaint = new TextPaint();
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setAntiAlias(true);
        hintPaint.setTypeface(Typeface.MONOSPACE);
        // Only a starting size; onMeasure resizes the text from the distance bounds.
        hintPaint.setTextSize(40);
        hintColor = ColorStates.fromColor(Color.BLACK);
        hintPaint.setColor(hintColor.getDefaultColor());
        hintTextBounds=new Rect();


        // Falls back to a software layer when JoyeEnvironment reports that the SDK does not fit
        // JELLY_BEAN.
        if(!JoyeEnvironment.Instance.fitSdk(Build.VERSION_CODES.JELLY_BEAN))
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.AimToHeadIndicatorView, defStyleAttr, 0);

        // Iterates only the attributes present in the XML or style, so attributes that are not set
        // keep the field defaults.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_stripDrawable) {

                int resId = a.getResourceId(attr, 0);
                // A resource id of 0 means the attribute named no resource, and the drawable is
                // left unset.
                if (resId > 0) {
                    setScanStripDrawable(resId);
                }


            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineDrawable) {
                int resId = a.getResourceId(attr, 0);
                if (resId > 0) {
                    setOutLineDrawable(resId);
                }
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_headlineDrawable) {
                int resId = a.getResourceId(attr, 0);
                if (resId > 0) {
                    setHeadLineDrawable(resId);
                }
            }else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_aimDrawable) {
                int resId = a.getResourceId(attr, 0);
                if (resId > 0) {
                    setAimDrawable(resId);
                }
            }
            else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectTLX) {
                setOutlineRectTLXRate(a.getFloat(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectTLY) {
                setOutlineRectTLYRate(a.getFloat(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectBRX) {
                setOutlineRectBRXRate(a.getFloat(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectBRY) {
                setOutlineRectBRYRate(a.getFloat(attr, 0));
            }else if(attr== ResourceIds.StyleableIds.AimToHeadIndicatorView_scanStep){
                setScanStep(a.getDimensionPixelOffset(attr, 3));
            }else if(attr== ResourceIds.StyleableIds.AimToHeadIndicatorView_scanningExtend){
                setScanningExtend(a.getFloat(attr, 0.8f));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceDrawable) {
                setDistanceDrawable(a.getDrawable(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceHintFar) {
                setFarHint(a.getString(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceHintClose) {
                setCloseHint(a.getString(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_android_textColor) {
                setHintColor(a.getColorStateList(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceSpecialSign) {
                setSpecialSign(a.getString(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineFaceWidth) {
                setFaceOutlineWidthRate(a.getFloat(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineFaceTop) {
                setFaceOutlineTopRate(a.getFloat(attr, 0));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineFaceBottom) {
                setFaceOutlineBottomRate(a.getFloat(attr, 0));
            }else if(attr== ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceOfoutlineBottomToMaskBottom){
                setDistanceOfoutlineBottomToMaskBottom(a.getDimensionPixelSize(attr,174));
            }
        }
        // The TypedArray must be recycled after its last read.
        a.recycle();
    }

    /**
     * Fraction of the outline width the face should span; it also divides the baseline face width
     * in computeFrame, and all three face rates must be above zero before onMeasure builds
     * framingFaceRect.
     */
    public void setFaceOutlineWidthRate(float faceOutlineWidthRate) {
        this.faceWidthRate = faceOutlineWidthRate;
    }

    public void setFaceOutlineTopRate(float faceOutlineTopRate) {
        this.faceTopRate = faceOutlineTopRate;
    }

    public void setFaceOutlineBottomRate(float faceOutlineBottomRate) {
        this.faceBottomRate = faceOutlineBottomRate;
    }

    public void setSpecialSign(String specialSign) {
        this.specialSign = specialSign;
        invalidate();
    }

    /**
     * The listener must be non-null; it is called at once with the current rects, which stay null
     * until an onMeasure with a changed outline and the matching rates has built them.
     */
    public void setBoundsChangeListener(FramingAssembly.IFramingPositionChangeListener listener) {
        this.boundsChangeListener = listener;
        boundsChangeListener.onPositionChanged(getFramingFaceRect(),getFramingCropRect());
    }

    public Rect getFramingCropRect() {
        return this.framingCropRect;
    }

    public Rect getFramingFaceRect() {
        return this.framingFaceRect;
    }


    /**
     * True when the one-character hint piece occurs in specialSign; such pieces are drawn 1.5
     * half-text-heights higher.
     */
    private boolean containsSpecialSign(String str) {
        return specialSign!=null&&specialSign.indexOf(str)>=0;
    }

    /**
     * Takes a color resource id and resolves it to a ColorStateList.
     */
    public void setHintColor(int textColor) {
        setHintColor(getResources().getColorStateList(textColor));
    }
    private void setHintColor(ColorStateList hintColor) {
        this.hintColor = hintColor;
        invalidate();
    }

    public void setDistanceOfoutlineBottomToMaskBottom(int outlineBottomToMaskBottom) {
        this.outlineBottomToMaskBottom = outlineBottomToMaskBottom;
    }

    public void setIOutlineBottomToMaskBottomMeaasureListener(OutlineBottomMeasureListener listener) {
        this.measureListener=listener;
    }

    public interface OutlineBottomMeasureListener{
        void onMeasured(float bottom);
    }


    public void setCloseHint(int resId) {
        setCloseHint(getResources().getString(resId));

    }

    /**
     * Splits the text into one-char strings by UTF-16 code unit, so onMeasure and onDraw can
     * measure and place each piece on its own line.
     */
    private void setCloseHint(String cs) {
        closeHintChars = new String[cs.length()];
        for (int i = 0; i < closeHintChars.length; i++) {
            closeHintChars[i] = cs.substring(i, i + 1);
        }
        invalidate();
    }

    public void setFarHint(int resId) {
        setFarHint(getResources().getString(resId));

    }

    private void setFarHint(String fs) {
        farHintChars = new String[fs.length()];
        for (int i = 0; i < farHintChars.length; i++) {
            farHintChars[i] = fs.substring(i, i + 1);
        }
        invalidate();
    }

    public void setDistanceDrawable(Drawable distanceDrawable) {
        this.distanceDrawable = distanceDrawable;
    }

    /**
     * Read only in onMeasure, hence the relayout.
     */
    public void setScanningExtend(float scanningExtend) {
        this.scanningExtend = scanningExtend;
        requestLayout();
    }

    public void setScanStep(int step) {
        this.scanStep = step;
        requestLayout();
    }


    /**
     * Ids of zero or less keep the current drawable, yet a relayout is still requested.
     */
    public void setScanStripDrawable(int drawable) {
        if (drawable > 0)
            this.scanStripDrawable = getResources().getDrawable(drawable);

        requestLayout();

    }

    /**
     * The intrinsic size fixes the aspect ratio that computeFrame keeps when fitting the outline.
     */
    public void setOutLineDrawable(int drawable) {
        if (drawable > 0) {
            this.outlineDrawable = getResources().getDrawable(drawable);
            outlineWidth=outlineDrawable.getIntrinsicWidth();
            outlineHeight=outlineDrawable.getIntrinsicHeight();
        }
        requestLayout();
    }

    public void setHeadLineDrawable(int drawable) {
        if (drawable > 0) {
            this.headLineDrawable = getResources().getDrawable(drawable);
            headLineWidth=headLineDrawable.getIntrinsicWidth();
            headLineHeight =headLineDrawable.getIntrinsicHeight();
            // Only the vertical extent is preset; left and right stay zero, so both head rects
            // remain empty until scanRunnable places them.
            leftHeadRect.top=rightHeadRect.top=0;
            leftHeadRect.bottom=rightHeadRect.bottom= headLineHeight;
            headLineHalfRatio = headLineHeight/ 2.2;
        }
        requestLayout();
    }


    /**
     * postInvalidate restarts the draw loop that onDraw stops while not scanning; a second call
     * while already scanning does nothing.
     */
    public void startScan() {
        this.lock.lock();

        try {
            if (scanning)
                return;

            this.scanning = true;
            postInvalidate();
        }finally {
            this.lock.unlock();
        }

    }

    /**
     * Clearing the flag makes the next onDraw return early without reposting scanRunnable, which
     * ends the animation.
     */
    public void stopScan() {

        this.lock.lock();

        try {
            if (!scanning)
                return;

            this.scanning = false;

            postInvalidate();
        }finally {
            this.lock.unlock();
        }
    }

    public void showScanStrip(){
        scanStripVisibleFlag=true;
    }
    public void hideScanStrip(){
        scanStripVisibleFlag=false;
    }
    public void showHeadLine(){
        headLineVisibleFlag=true;
    }
    public void hideHeadLine(){
        headLineVisibleFlag=false;
    }
    public void showAim(){
        aimVisibleFlag=true;
    }
    public void hideAim(){
        aimVisibleFlag=false;
    }
    public void showOutline(){
        outlineVisibleFlag=true;
    }
    /**
     * Unlike the other visibility toggles this one redraws at once, so the outline disappears even
     * when no animation frame is pending.
     */
    public void hideOutline(){
        outlineVisibleFlag=false;
        invalidate();
    }

    /**
     * The aim rect keeps the drawable's intrinsic size at the origin until scanRunnable centres it
     * on the head.
     */
    public void setAimDrawable(int drawable) {
        if(drawable>0) {
            this.aimDrawable = getResources().getDrawable(drawable);
            aimRect.set(0,0,aimDrawable.getIntrinsicWidth(),aimDrawable.getIntrinsicHeight());
        }
    }
    /**
     * Read by scanRunnable on each tick; null clears both head lines, and the aim with them.
     */
    public void setFace(Face face){
        this.face=face;
    }

    /**
     * Zeroing the outline rect makes the next onMeasure see a changed frame, so the framing rects
     * are rebuilt and the listener is notified.
     */
    public void setBaselineOfFaceWidth(int baselineOfFaceWidth){
        this.baselineOfFaceWidth=baselineOfFaceWidth;
        clearOutlineRect();
    }

    private void clearOutlineRect() {
        outlineRect.left=0;
        outlineRect.right=0;
        outlineRect.bottom=0;
        outlineRect.top=0;
        requestLayoutLater();
    }

    /**
     * Posting defers the relayout to the view's message queue, after the current work finishes.
     */
    private void requestLayoutLater(){
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        boolean layoutChanged=false;
        // All outline-derived values are rebuilt only when the computed frame differs from the
        // stored one, so calls that do not move the outline leave the framing rects and listener
        // untouched.
        if (this.outlineDrawable != null) {
            Rect rect = computeFrame(outlineWidth, outlineHeight, measuredWidth, measuredHeight, faceWidthRate, baselineOfFaceWidth);
            if(!(outlineRect.left==rect.left&&
                    outlineRect.top==rect.top&&
                    outlineRect.right==rect.right&&
                    outlineRect.bottom==rect.bottom)) {
                outlineRect.set(rect);
                // Example: an outline 400x500 at (40,100) with rates 0.5, 0.2 and 0.7 gives a face
                // width of 200, a local rect of (100,100,300,350), and after the offset
                // (140,200,340,450).
                if(faceWidthRate > 0 && faceTopRate > 0 && faceBottomRate > 0) {
                    if (framingFaceRect == null) {
                        framingFaceRect = new Rect();
                    }
                    float w = faceWidthRate * outlineRect.width();
                    framingFaceRect.left = (int) ((outlineRect.width() - w) / 2);
                    framingFaceRect.right = (int) (w + framingFaceRect.left);
                    framingFaceRect.top = (int) (faceTopRate * outlineRect.height());
                    framingFaceRect.bottom = (int) (faceBottomRate * outlineRect.height());
                    framingFaceRect.offset(outlineRect.left,outlineRect.top);
                }
                // The crop rates are fractions of the outline, offset into view coordinates like
                // the face rect.
                if (outlineRates!=null&&!outlineRates.isEmpty()) {
                    if (framingCropRect == null) {
                        framingCropRect = new Rect();
                    }
                    framingCropRect.left=(int)(outlineRect.width()*outlineRates.left);
                    framingCropRect.right=(int)(outlineRect.width()*outlineRates.right);
                    framingCropRect.top=(int)(outlineRect.height()*outlineRates.top);
                    framingCropRect.bottom=(int)(outlineRect.height()*outlineRates.bottom);
                    framingCropRect.offset(outlineRect.left,outlineRect.top);
                }
                // Half the crop width in pixels; an outline 400 wide with rates 0.2..0.8 gives
                // 400*0.6/2 = 120, used to place the head lines and the hint.
                headHalfWidth = outlineRect.width()* outlineRates.width()/2;
                outlineHeightPx = outlineRect.height()* outlineRates.height();
                this.outlineDrawable.setBounds(outlineRect);
                layoutChanged = true;
            }
        }
        // The strip is reset to the top of its scan area on every measure that has a non-empty
        // outline, even an unchanged one.
        if (this.scanStripDrawable != null) {
            if (!outlineRect.isEmpty()) {

                int stripW = this.scanStripDrawable.getIntrinsicWidth();
                int stripH = this.scanStripDrawable.getIntrinsicHeight();

                // Example: an outline 400x500 with extend 0.7 gives margins of 60 and 75, a strip
                // 280 wide, and a scan range ending 75 px above the outline's bottom.
                float leftM = outlineRect.width() * (1f - scanningExtend) / 2;
                float topM = this.outlineRect.height() * (1f - scanningExtend) / 2;

                this.scanStripRect.top = Float.valueOf(outlineRect.top + topM).intValue();
                this.scanStripRect.left = Float.valueOf(outlineRect.left + leftM).intValue();
                this.scanStripRect.right = Float.valueOf(outlineRect.right - leftM).intValue();

                // keep the strip's aspect ratio at the scaled width
                float height = Float.valueOf(stripH) / (Float.valueOf(stripW) / this.scanStripRect.width());
                this.scanStripRect.bottom = Float.valueOf(height + this.scanStripRect.top).intValue();

                scanTopLimit = scanStripRect.top;
                scanBottomLimit = Float.valueOf(outlineRect.bottom - topM).intValue();
            }
            glowExtent = scanStripRect.height() / 2;
        }

        scale = Math.min(measuredWidth / Float.valueOf(designWidth).floatValue(),
                measuredHeight / Float.valueOf(designHeight).floatValue());

        float sW = designWidth * scale;
        float sH = designHeight * scale;
        offsetX = (measuredWidth - sW) / 2;
        offsetY = (measuredHeight - sH) / 2;
        quarterHeight=measuredHeight/4;

        if(distanceDrawable!=null&&poseType!=null){

            // PoseType.DISTANCE_CLOSED selects the close hint; any other pose selects the far
            // hint.
            currentHintChars = PoseType.DISTANCE_CLOSED.equals(poseType) ? closeHintChars : farHintChars;

            if(currentHintChars!=null&&currentHintChars.length>0) {
                // The hint box starts right of the head-width band and below the crop height; its
                // bottom is a placeholder replaced after the text is measured.
                distanceBounds.set((int) (measuredWidth / 2 + headHalfWidth),
                        (int) (outlineRect.top + outlineHeightPx),
                        measuredWidth,
                        outlineRect.top
                );

                // Text size is 28% of the box width, so a box 200 wide gives size 56 and a
                // half-size unit heightPa of 28.
                hintPaint.setTextSize(distanceBounds.width()*0.28f);

                float heightPa = hintPaint.getTextSize() / 2;

                int maxWidth = 0;
                float maxHeight = 0;
                for (int i = 0; i < currentHintChars.length; i++) {
                    hintTextBounds.set(0,0,0,0);
                    hintPaint.getTextBounds(currentHintChars[i], 0, 1, hintTextBounds);
                    // Sums the height plus one spacing unit for every piece; halving it below fits
                    // the two columns onDraw uses.
                    maxHeight += heightPa + hintTextBounds.height();
                    maxWidth = Math.max(maxWidth,hintTextBounds.width());
                }
                distanceBounds.bottom = (int)(distanceBounds.top + maxHeight/2 + heightPa*3);
                distanceDrawable.setBounds(distanceBounds);
            }
        }

        // Only a changed outline notifies the listener, and the rects may be null when their rates
        // were never set.
        if(layoutChanged&&boundsChangeListener!=null){
            boundsChangeListener.onPositionChanged(framingFaceRect,framingCropRect);
        }
    }

    // Fits the outline into the view, or sizes it from the baseline face width when one is set.
    private Rect computeFrame(int width, int height, int measuredWidth, int measuredHeight, float faceWidthRate, int basWidth){
        Rect bounds = new Rect();

        // Taking the larger ratio fits the whole drawable inside the view: 600x800 in a 1080x1920
        // view gives scale 0.556, a frame of 1080x1440 and a top of 240.
        float scale = Math.max(width / (float) measuredWidth, height / (float) measuredHeight);
        float realW = width / scale;
        float realH = height / scale;

        // Example: a baseline face width of 300 and rate 0.5 make the outline 600 wide, 800 tall
        // for a 600x800 drawable, at scale 1.
        if(basWidth>0){
            realW = basWidth/faceWidthRate;
            realH = realW/width*height;
            scale = width/realW;
        }

        float top = (measuredHeight - realH) / 2;
        float left = (measuredWidth - realW) / 2;
        bounds.left = (int) left;
        bounds.right = (int) (realW + bounds.left);
        bounds.top = (int) top;
        bounds.bottom = (int) (realH + bounds.top);
        // The reported value is the outline's top plus the mask distance converted by the outline
        // scale. It is reported on every measure, whether or not the frame changed.
        top+=outlineBottomToMaskBottom/ scale;
        // Continuing the fitted example, a distance of 174 at scale 0.556 adds about 313 to the
        // top of 240; the added 0.5 rounds a later integer truncation.
        if(measureListener!=null)
            measureListener.onMeasured(top+0.5f);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // When another thread holds the lock the frame draws nothing but still reposts the tick
        // below.
        if (lock.tryLock()) {



            try {
                // Returning here also skips the repost at the end of onDraw, which is how stopScan
                // ends the loop.
                if (!scanning)
                    return;

                canvas.save();

                if (this.outlineDrawable != null&&outlineVisibleFlag) {
                    this.outlineDrawable.draw(canvas);
                }

                if (this.scanStripDrawable != null&&scanStripVisibleFlag) {

                    // The shared strip drawable first draws the faint glow at alpha 55, then has
                    // its alpha reset to 255 for the strip itself, since both draws share one
                    // alpha value.
                    if (glowExtent > 0) {
                        scanStripDrawable.setBounds(scanGlowRect);
                        scanStripDrawable.setAlpha(55);
                        scanStripDrawable.draw(canvas);
                    }

                    scanStripDrawable.setBounds(scanStripRect);
                    scanStripDrawable.setAlpha(255);
                    scanStripDrawable.draw(canvas);
                }

                boolean drawAim=false;

                // The aim follows whether either head rect was placed, not whether the head lines
                // are visible, so hiding the lines keeps the aim.
                drawAim=!leftHeadRect.isEmpty();
                if (!leftHeadRect.isEmpty()&&headLineVisibleFlag) {
                    this.headLineDrawable.setBounds(leftHeadRect);
                    this.headLineDrawable.draw(canvas);
                }
                drawAim|=!rightHeadRect.isEmpty();
                if (!rightHeadRect.isEmpty()&&headLineVisibleFlag) {
                    this.headLineDrawable.setBounds(rightHeadRect);
                    this.headLineDrawable.draw(canvas);
                }


                if (this.aimDrawable != null&&drawAim&&aimVisibleFlag) {
                    this.aimDrawable.draw(canvas);
                }

                if(poseType!=null&&
                        distanceDrawable!=null&&hintVisible&&
                        currentHintChars!=null){

                    this.distanceDrawable.draw(canvas);

                    // The hint colour is resolved from the ColorStateList for the view's current
                    // drawable state on each frame.
                    hintPaint.setColor(this.hintColor.getColorForState(getDrawableState(),this.hintColor.describeContents()));
                    // The first column sits 30% into the box, the second 3 half-size units to its
                    // right, and both start 3 units below the box top.
                    float textWidth = distanceBounds.width()*0.3f;
                    float x = distanceBounds.left + textWidth;

                    float heightPa = hintPaint.getTextSize() / 2;
                    float y = distanceBounds.top + heightPa*3;
                    // second half of the hint goes in the first column, first half in the second
                    for(int i = currentHintChars.length/2; i<currentHintChars.length; i++){

                        hintTextBounds.set(0,0,0,0);
                        String char0 = currentHintChars[i];
                        hintPaint.getTextBounds(char0, 0, 1, hintTextBounds);

                        canvas.drawText(char0,
                                x,
                                containsSpecialSign(char0)?y-1.5f*heightPa:y,
                                hintPaint);
                        y += heightPa + hintTextBounds.height();
                    }

                    x+=heightPa*3;
                    y = distanceBounds.top + heightPa*3;
                    for(int i = 0; i < currentHintChars.length/2; i++){
                        hintTextBounds.set(0,0,0,0);

                        String char0 = currentHintChars[i];
                        hintPaint.getTextBounds(char0, 0, 1, hintTextBounds);
                        canvas.drawText(char0,
                                x,
                                containsSpecialSign(char0)?y-1.5f*heightPa:y,
                                hintPaint);
                        y += heightPa + hintTextBounds.height();
                    }
                }




                canvas.restore();
            }finally {
                lock.unlock();
            }

        }

        // Removing before posting keeps at most one pending tick however often onDraw runs, pacing
        // the animation at about one step every 20 ms.
        removeCallbacks(scanRunnable);
        postDelayed(scanRunnable,20);
    }

    // Animation tick: blinks the distance hint, moves the scan strip and tracks the detected head.
    private Runnable scanRunnable=new Runnable() {
        // Starts at 0 so the first tick with a pose turns the hint on; it then stays on for 1200
        // ms and off for 200 ms.
        long nextToggleTime=0;
        private final long hintOnMillis=1200;
        private final long hintOffMillis=200;
        @Override
        public void run() {

            if(poseType!=null ){
                long nowMillis = System.currentTimeMillis();
                if(nowMillis>nextToggleTime) {
                    hintVisible=!hintVisible;
                    nextToggleTime=nowMillis+(hintVisible?hintOnMillis:hintOffMillis);
                }
            }

            if(scanningDown) {
                scanStripRect.top += scanStep;
                scanStripRect.bottom += scanStep;
                // A step that would push the strip's bottom past the limit is undone and the
                // direction flips: with a limit of 425 and height 10, top 420 is rolled back to
                // 415.
                if (scanStripRect.top > scanBottomLimit - scanStripRect.height()) {
                    scanStripRect.top -= scanStep;
                    scanStripRect.bottom -= scanStep;
                    scanningDown = false;
                }
            }else{
                scanStripRect.top -= scanStep;
                scanStripRect.bottom -= scanStep;
                // Moving up, a step above the range's top is undone the same way before turning
                // down.
                if (scanStripRect.top <scanTopLimit) {
                    scanStripRect.top += scanStep;
                    scanStripRect.bottom += scanStep;
                    scanningDown = true;
                }
            }


            // The glow trails the strip: moving down with top 200, height 10, step 5 and extent 5,
            // the glow spans 195..205.
            if(glowExtent>0){

                scanGlowRect.set(scanStripRect);
                if(scanningDown){
                    scanGlowRect.top-=scanStep;
                    scanGlowRect.bottom-=glowExtent;
                }else{
                    scanGlowRect.bottom+=scanStep;
                    scanGlowRect.top+=glowExtent;
                }
            }

            // Head tracking needs the crop width from a measured outline, a head-line drawable and
            // a detected face; otherwise both lines are cleared, which also hides the aim.
            if(headHalfWidth >0&& headLineDrawable !=null&& face!=null){
                double centerX = face.head.x + face.head.width / 2;
                double centerY = face.head.y + face.head.height / 2;

                // maxX is the left line's x, headHalfWidth left of the head centre, and minX the
                // right line's x, the same distance to its right.
                int maxX = Double.valueOf(centerX - headHalfWidth).intValue();
                int minX = Double.valueOf(headHalfWidth + centerX).intValue();
                int tmpY = Double.valueOf(centerY - headLineHalfRatio).intValue();

                // A line is placed only when it fits entirely within the view width; otherwise
                // left and right are set equal so the rect is empty and onDraw skips it.
                if(maxX>=0&&maxX<=measuredWidth- headLineWidth) {
                    leftHeadRect.left = maxX;
                    leftHeadRect.right = maxX + headLineWidth;
                    leftHeadRect.top = tmpY;
                    leftHeadRect.bottom = tmpY + headLineHeight;
                }else{
                    leftHeadRect.left=leftHeadRect.right=0;
                }
                if(minX>=0&&minX<=measuredWidth- headLineWidth) {
                    rightHeadRect.left = minX;
                    rightHeadRect.right = minX + headLineWidth;
                    rightHeadRect.top = tmpY;
                    rightHeadRect.bottom = tmpY + headLineHeight;
                }else{
                    rightHeadRect.left=rightHeadRect.right=0;
                }

                if(aimDrawable !=null){
                    // Shifts the aim rect by the distance between its centre and the head centre,
                    // keeping its size; the shift is truncated to whole pixels.
                    int offsetX = Double.valueOf(aimRect.centerX() - centerX).intValue();
                    int offsetY = Double.valueOf(aimRect.centerY() - centerY).intValue();
                    aimRect.left-=offsetX;
                    aimRect.right-=offsetX;
                    aimRect.top-=offsetY;
                    aimRect.bottom-=offsetY;
                    aimDrawable.setBounds(aimRect);
                }
            }else{
                leftHeadRect.left=leftHeadRect.right=0;
                rightHeadRect.left=rightHeadRect.right=0;
            }

            // Triggers onDraw, which draws this state and posts the next tick.
            invalidate();
        }
    };

    /**
     * Changes only how later calls to the private outline-rate setters scale their values; rates
     * already stored are not rescaled and no relayout is requested.
     */
    public void setFramingDectStrict(boolean framingStrict)
    {
            this.framingStrictFlag = framingStrict;
    }


}
