/*
 * Draws a face-aiming overlay: an outline drawable fitted to the view, a scan strip that bounces
 * up and down inside it, two head marks and an aim cross that follow the current face, and a
 * blinking distance hint laid out as two columns of characters. Styled attributes and setters
 * supply drawables and rates, and onMeasure turns them into pixel rectangles. When the outline
 * moves, onMeasure reports the derived face and crop rectangles to the bounds listener, and every
 * outline computation reports a mask bottom distance. Each onDraw reposts blinkRunnable 20 ms
 * later, and the runnable advances the animation and invalidates, so drawing and animation drive
 * each other. Drawing uses tryLock and skips the frame when the lock is already held.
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

public class AimView extends View {
    /** Aim mark, to mark the face position */
    private Drawable outlineDrawable;
    /** Scan strip */
    private Drawable scanStripDrawable;
    /** The mark to mach the face to */
    private Drawable headLineDrawable;
    /** The cross to help aim */
    private Drawable aimDrawable;

    /** The baseline face width that is used to scale the outline rectangle. */
    private int baselineFaceWidth = -1;

    /**
     * Outline position in view pixels. It is all zero until the first measure and is zeroed again
     * by resetOutlineRect to force onMeasure to recompute everything derived from it.
     */
    private Rect outlineRect;
    /**
     * Fractions of the outline's width and height that make up the crop rectangle; its width and
     * height also set halfHeadOffset and faceHeightScaled.
     */
    private RectF outlineRectRates;

    private int outlineHeight;
    private int outlineWidth;
    /**
     * Current strip position, moved by blinkRunnable between scanTop and scanBottom.
     */
    private Rect scanStripRect;

    /** The vertical scanned distance at each run of {@link #blinkRunnable} */
    private int scanStep = 5;
    /** The interior difference value where the scan stripe appears */
    private int scanStripInset = scanStep / 2;
    /**
     * The indicator to extend on width and height for the scanning bounds,
     * based on the outline rectangle for allowance of the scan stripe view at
     * edge.
     */
    private float scanningExtend = 0.7f;
    /** The flag for drawing the scan strip */
    private boolean scanStripVisible = true;
    /** The flag for drawing the aim outline rectangle */
    private boolean outlineVisible = true;
    /** The flag for drawing the cross-aim */
    private boolean headLineVisible = true;
    /** The flag for drawing the head lines */
    private boolean aimVisible = true;

    /** Whether the scan stripe is moving from top to bottom */
    private boolean scanGoingDown = true;
    /**
     * Faint trail rectangle drawn behind the moving strip.
     */
    private Rect scanStripBounds;
    /**
     * An empty rectangle here means the matching head mark is not drawn.
     */
    private Rect headRightRect;
    private Rect headLeftRect;
    /**
     * Starts at the aim drawable's intrinsic size at the origin, then each tick shifts it so its
     * center lands on the head center.
     */
    private Rect aimRect;
    private int headWidth;
    private int scanTop;
    private int scanBottom;
    private int headHeight;
    private int viewHeight;
    private int viewWidth;

    private int distanceOfOutlineBottomToMaskBottom;
    private MaskBottomMeasureListener maskBottomListener;

    private boolean ready;
    /**
     * headHeight / 2.2, subtracted from the head center y to get the top of both head marks.
     */
    private double headRatio;
    private Face face;
    /**
     * Guards onDraw; tryLock makes a busy frame be skipped rather than waited for.
     */
    private Lock lock;
    private Rect distanceBounds;
    private Drawable distanceDrawable;

    /**
     * Each element holds a single character of the hint string.
     */
    private String[] farHintChars;
    private String[] closeHintChars;

    private TextPaint hintPaint;
    private Rect hintTextBounds;
    private int hintTop;
    private PoseType poseType;
    /**
     * Chosen in onMeasure from poseType, either closeHintChars or farHintChars.
     */
    private String[] currentHintChars;
    private ColorStateList hintColor;
    /**
     * Hint characters found in this string are drawn 1.5 half text sizes higher than the rest.
     */
    private String specialSign;
    /** As to percentage to the face outline rectangle. */
    private float faceOutlineWidthRate;
    /** As to percentage to the face outline rectangle. */
    private float faceOutlineTopRate;
    /** As to percentage to the face outline rectangle. */
    private float faceOutlineBottomRate;

    private FramingAssembly.IFramingPositionChangeListener boundsChangeListener;
    /**
     * Stays null until a measure in which all three face rates are positive.
     */
    private Rect framingFaceRect;
    /**
     * Stays null until a measure with non-empty outlineRectRates.
     */
    private Rect framingCropRect;
    /**
     * Half the crop width in pixels. The head marks sit this far to either side of the head
     * center, and zero turns the head marks off.
     */
    private float halfHeadOffset;
    /**
     * Crop height in pixels; the distance hint box starts this far below the outline top.
     */
    private float faceHeightScaled;

    /**
     * Allocates the shared rectangles and the hint paint, then applies each styled attribute
     * through the public setters, so attributes and later setter calls behave the same.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        lock = new ReentrantLock();
        outlineRect = new Rect();
        outlineRectRates = new RectF();
        scanStripRect = new Rect();
        scanStripBounds = new Rect();
        headRightRect = new Rect();
        headLeftRect = new Rect();
        aimRect = new Rect();
        distanceBounds = new Rect();

        hintPaint = new TextPaint();
        // With center alignment, the x passed to drawText is the center of each character.
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setAntiAlias(true);
        hintPaint.setTypeface(Typeface.MONOSPACE);
        // This is only a starting size; onMeasure resizes the text to fit distanceBounds.
        hintPaint.setTextSize(40);
        hintColor = ColorStates.fromColor(Color.BLACK);
        hintPaint.setColor(hintColor.getDefaultColor());
        hintTextBounds = new Rect();
        if (!JoyeEnvironment.Instance.fitSdk(Build.VERSION_CODES.JELLY_BEAN)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.StyleableIds.AimToHeadIndicatorView, defStyleAttr, 0);
        // getIndexCount covers only the attributes actually given, so fields keep their
        // initializer values for any attribute left out.
        final int attrCount = a.getIndexCount();
        int attr;
        for (int i = 0; i < attrCount; i++) {
            attr = a.getIndex(i);

            /*
             * Attributes for scan stripe
             * 
             * stripDrawable
             * 
             * scanStep
             * 
             * scanningExtend
             */
            if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_stripDrawable) {
                int resId = a.getResourceId(attr, 0);
                // A zero id means no resource was given, so the current drawable is kept.
                if (resId > 0) {
                    setScanStripDrawable(resId);
                }
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_scanStep) {
                // Read as a dimension in pixels and truncated to an int.
                setScanStep(a.getDimensionPixelOffset(attr, 3));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_scanningExtend) {
                setScanningExtend(a.getFloat(attr, 0.8f));
            }

            /*
             * Attributes for outline
             * 
             * outlineDrawable
             * 
             * outlineRectTLX
             * 
             * outlineRectTLY
             * 
             * outlineRectBRX
             * 
             * outlineRectBRY
             * 
             * outlineFaceWidth
             * 
             * outlineFaceTop
             * 
             * outlineFaceBottom
             * 
             * distanceOfoutlineBottomToMaskBottom
             */
            else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineDrawable) {
                int resId = a.getResourceId(attr, 0);
                if (resId > 0) {
                    setOutLineDrawable(resId);
                }
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectTLX) {
                setOutlineRectTLXRate(a.getFloat(attr, 0f));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectTLY) {
                setOutlineRectTLYRate(a.getFloat(attr, 0f));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectBRX) {
                setOutlineRectBRXRate(a.getFloat(attr, 0f));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineRectBRY) {
                setOutlineRectBRYRate(a.getFloat(attr, 0f));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineFaceWidth) {
                setFaceOutlineWidthRate(a.getFloat(attr, 0f));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineFaceTop) {
                setFaceOutlineTopRate(a.getFloat(attr, 0f));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_outlineFaceBottom) {
                setFaceOutlineBottomRate(a.getFloat(attr, 0f));

            }
            else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceOfoutlineBottomToMaskBottom) {
                setDistanceOfoutlineBottomToMaskBottom(a
                        .getDimensionPixelSize(
                                attr,
                                174));
            }
            /*
             * Attributes for distance indicator
             * 
             * distanceDrawable distanceHintClose
             * distanceHintFar android_textColor
             * distanceSpecialSign
             */
            else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceDrawable) {
                setDistanceDrawable(a.getDrawable(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceHintFar) {
                setFarHint(a.getString(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceHintClose) {
                setCloseHint(a.getString(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_android_textColor) {
                setHintColor(a.getColorStateList(attr));
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_distanceSpecialSign) {
                setSpecialSign(a.getString(attr));
            }

            /*
             * Attributes for aim marks
             * 
             * aimDrawable headlineDrawable
             */
            else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_headlineDrawable) {
                int resId = a.getResourceId(attr, 0);
                if (resId > 0) {
                    setHeadLineDrawable(resId);
                }
            } else if (attr == ResourceIds.StyleableIds.AimToHeadIndicatorView_aimDrawable) {
                int resId = a.getResourceId(attr, 0);
                if (resId > 0) {
                    setAimDrawable(resId);
                }
            }
        }
        // A TypedArray must be recycled after use so its storage can be reused.
        a.recycle();
    }

    /**
     * These rate setters request no layout, so the values only take effect the next time onMeasure
     * finds the outline rectangle changed.
     */
    private void setOutlineRectBRYRate(float f) {
        outlineRectRates.bottom = f;
    }

    private void setOutlineRectBRXRate(float f) {
        outlineRectRates.right = f;
    }

    private void setOutlineRectTLYRate(float f) {
        outlineRectRates.top = f;
    }

    private void setOutlineRectTLXRate(float f) {
        outlineRectRates.left = f;
    }

    /**
     * Copies the values into the existing RectF; like the single-edge setters it does not trigger
     * a relayout.
     */
    public void setOutlineRectRates(RectF outlineRectBounds) {
        outlineRectRates.set(outlineRectBounds);
    }

    /**
     * The three face rates are used only when all of them are positive.
     */
    public void setFaceOutlineWidthRate(float faceOutlineWidthRate) {
        this.faceOutlineWidthRate = faceOutlineWidthRate;
    }

    public void setFaceOutlineTopRate(float faceOutlineTopRate) {
        this.faceOutlineTopRate = faceOutlineTopRate;
    }

    public void setFaceOutlineBottomRate(float faceOutlineBottomRate) {
        this.faceOutlineBottomRate = faceOutlineBottomRate;
    }

    public void setSpecialSign(String str) {
        specialSign = str;
        invalidate();
    }

    /**
     * The listener is called at once with the current rectangles, which are still null before a
     * measure has produced them; l must not be null because it is invoked right away.
     */
    public void setBoundsChangeListener(FramingAssembly.IFramingPositionChangeListener l) {
        boundsChangeListener = l;
        boundsChangeListener.onPositionChanged(getFramingFaceRect(),
                getFramingCropRect());
    }

    public Rect getFramingCropRect() {
        return framingCropRect;
    }

    public Rect getFramingFaceRect() {
        return framingFaceRect;
    }

    /**
     * Returns false when no sign string is set; for a one-character hint string, this tests
     * whether that character occurs in specialSign.
     */
    private boolean hasSpecialSign(String str) {
        return specialSign != null && specialSign.indexOf(str) >= 0;
    }

    public void setHintColor(int resId) {
        setHintColor(getResources().getColorStateList(resId));
    }

    /**
     * The color list is only resolved at draw time, against the view's drawable state.
     */
    private void setHintColor(ColorStateList colorStateList) {
        hintColor = colorStateList;
        invalidate();
    }

    /**
     * Specifies the distance between the outline rectangle's bottom and the
     * mask's bottom.
     */
    public void setDistanceOfoutlineBottomToMaskBottom(int distance) {
        // Given in the outline drawable's intrinsic pixels; computeAimRect divides it by the
        // outline scale to convert it to view pixels.
        this.distanceOfOutlineBottomToMaskBottom = distance;
    }

    /**
     * The listener is called from computeAimRect, which runs on every measure while an outline
     * drawable is set.
     */
    public void setIOutlineBottomToMaskBottomMeaasureListener(
            MaskBottomMeasureListener maskBottomListener) {
        this.maskBottomListener = maskBottomListener;
    }

    /**
     * Specifies the hint when in position for close-up.
     */
    public void setCloseHint(int resId) {
        setCloseHint(getResources().getString(resId));
    }

    /**
     * Specifies the hint when in position for close-up.
     */
    private void setCloseHint(String hint) {
        // Splits the hint into one-character strings, for example "AB" becomes {"A", "B"}, so the
        // characters can be drawn one per row.
        closeHintChars = new String[hint.length()];
        for (int i = 0; i < closeHintChars.length; i++) {
            closeHintChars[i] = hint.substring(i, i + 1);
        }
        invalidate();
    }

    /**
     * Specifies the hint when in position for far-away.
     */
    public void setFarHint(int resId) {
        setFarHint(getResources().getString(resId));
    }

    /**
     * Specifies the hint when in position for far-away.
     */
    private void setFarHint(String hint) {
        farHintChars = new String[hint.length()];
        for (int i = 0; i < farHintChars.length; i++) {
            farHintChars[i] = hint.substring(i, i + 1);
        }
        invalidate();
    }

    public void setDistanceDrawable(Drawable drawable) {
        // No relayout is requested here; the bounds are only assigned in onMeasure, when poseType
        // and the hint characters are set.
        distanceDrawable = drawable;
    }

    /**
     * Set the indicator to extend on width and height for the scanning run.
     * 
     * @param scanningExtend
     *            float value.
     */
    public void setScanningExtend(float scanningExtend) {
        this.scanningExtend = scanningExtend;
        // A relayout is needed because the scan range is recomputed in onMeasure.
        requestLayout();
    }

    /**
     * Specifies the vertical scanned distance at each run of
     * {@link #blinkRunnable}.
     * 
     * @param scanStep
     *            The vertical scanned distance.
     */
    public void setScanStep(int scanStep) {
        this.scanStep = scanStep;
        requestLayout();
    }

    /** Set the scan strip image drawable. Has no effect if it's not provided. */
    public void setScanStripDrawable(int resId) {
        if (resId > 0) {
            scanStripDrawable = getResources().getDrawable(resId);
        }
        requestLayout();
    }

    /** Set the aim outline image drawable. Has no effect if it's not provided. */
    public void setOutLineDrawable(int resId) {
        if (resId > 0) {
            // The intrinsic size is kept because computeAimRect derives the outline's aspect and
            // scale from it.
            outlineDrawable = getResources().getDrawable(resId);
            outlineWidth = outlineDrawable.getIntrinsicWidth();
            outlineHeight = outlineDrawable.getIntrinsicHeight();
        }
        requestLayout();
    }

    /** Set the center head line image drawable. May have no effect if the param is invalid. */
    public void setHeadLineDrawable(int resId) {
        if (resId > 0) {
            headLineDrawable = getResources().getDrawable(resId);
            headWidth = headLineDrawable.getIntrinsicWidth();
            headHeight = headLineDrawable.getIntrinsicHeight();
            // Only the vertical extent is preset here; blinkRunnable rewrites all four edges
            // whenever a face is tracked.
            headLeftRect.top = headRightRect.top = 0;
            headLeftRect.bottom = headRightRect.bottom = headHeight;
            headRatio = headHeight / 2.2;
        }
        requestLayout();
    }

    /** Set the aim cross image drawable. May have no effect if the param is invalid. */
    public void setAimDrawable(int resId) {
        if (resId > 0) {
            aimDrawable = getResources().getDrawable(resId);
            // This sets only the cross's size at the origin. No layout is requested; blinkRunnable
            // moves the rectangle and applies the bounds on its next tick.
            aimRect.set(0, 0, aimDrawable.getIntrinsicWidth(),
                    aimDrawable.getIntrinsicHeight());
        }
    }

    public void setBaselineOfFaceWidth(int baselineFaceWidth) {
        this.baselineFaceWidth = baselineFaceWidth;
        // Zeroing the outline makes the next measure recompute the outline rectangle at the new
        // face scale.
        resetOutlineRect();
    }

    /** Clears the outline rectangle so that the next measure recomputes it. */
    private void resetOutlineRect() {
        // An all-zero rectangle never equals a computed one, so onMeasure is forced to rebuild the
        // framing rectangles and notify the listener.
        outlineRect.left = 0;
        outlineRect.right = 0;
        outlineRect.bottom = 0;
        outlineRect.top = 0;
        postRequestLayout();
    }

    private void postRequestLayout() {
        // Posting queues the layout request on the view's message queue, so it runs on the UI
        // thread after the current work finishes.
        post(new Runnable() {
            @Override
            public void run() {
                AimView.this.requestLayout();
            }
        });
    }

    public AimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public AimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AimView(Context context) {
        this(context, null);
    }

    /**
     * One animation tick, run 20 ms after each onDraw; it toggles the blink, moves the scan strip
     * and places the head marks and the cross.
     */
    private final Runnable blinkRunnable = new Runnable() {
        // Starting at 0 makes the first tick with a pose toggle the blink at once.
        long nextToggleTime = 0L;
        private final long blinkOnDuration = 1200l;
        private final long blinkOffDuration = 200l;

        @Override
        public void run() {
            // The blink only advances while a pose is set: once on, it stays on for 1200 ms, then
            // off for 200 ms.
            if (poseType != null) {
                long now = System.currentTimeMillis();
                if (now > nextToggleTime) {
                    blinkOn = !blinkOn;
                    nextToggleTime = (blinkOn ? blinkOnDuration
                            : blinkOffDuration) + now;
                }
            }

            // The strip bounces between scanTop and scanBottom. With scanBottom 1020, a strip
            // height of 40 and a step of 5, a downward step that pushes top past 980 is undone and
            // the direction flips.
            if (scanGoingDown) {
                scanStripRect.top += scanStep;
                scanStripRect.bottom += scanStep;
                if (scanStripRect.top > (scanBottom - scanStripRect.height())) {
                    scanStripRect.top -= scanStep;
                    scanStripRect.bottom -= scanStep;
                    scanGoingDown = false;
                }
            } else {
                scanStripRect.top -= scanStep;
                scanStripRect.bottom -= scanStep;
                if (scanStripRect.top < scanTop) {
                    scanStripRect.top += scanStep;
                    scanStripRect.bottom += scanStep;
                    scanGoingDown = true;
                }
            }
            // The trail reaches scanStep behind the strip on its trailing side and is cut short by
            // scanStripInset on its leading side.
            if (scanStripInset > 0) {
                scanStripBounds.set(scanStripRect);
                if (scanGoingDown) {
                    scanStripBounds.top -= scanStep;
                    scanStripBounds.bottom -= scanStripInset;
                } else {
                    scanStripBounds.bottom += scanStep;
                    scanStripBounds.top += scanStripInset;
                }
            }
            // Head marks need a measured crop width, a head line drawable and a face; otherwise
            // both marks are collapsed below.
            if (halfHeadOffset > 0 && headLineDrawable != null && face != null) {
                double left, right, vCenter;
                // Head center x; the variable right below holds the head center y.
                left = face.head.x + face.head.width / 2;
                right = face.head.y + face.head.height / 2;
                // With a head center x of 500 and halfHeadOffset 150, ll is 350 and lr is 650.
                int ll = Double.valueOf(left - halfHeadOffset).intValue();
                int lr = Double.valueOf(left + halfHeadOffset).intValue();
                // The top of both marks is the head center y minus headRatio.
                int l = Double.valueOf(right - headRatio).intValue();
                // A mark is kept only if its whole width fits inside the view; otherwise its width
                // is collapsed to zero so onDraw skips it.
                if (ll >= 0 && ll <= viewWidth - headWidth) {
                    headRightRect.left = ll;
                    headRightRect.right = ll + headWidth;
                    headRightRect.top = l;
                    headRightRect.bottom = headHeight + l;
                } else {
                    headRightRect.left = headRightRect.right = 0;
                }
                if (lr >= 0 && lr <= viewWidth - headWidth) {
                    headLeftRect.left = lr;
                    headLeftRect.right = headWidth + lr;
                    headLeftRect.top = l;
                    headLeftRect.bottom = headHeight + l;
                } else {
                    headLeftRect.left = headLeftRect.right = 0;
                }

                if (aimDrawable != null) {
                    // The shift moves the cross's center onto the head center; for a cross
                    // centered at x 60 and a head at x 500, rr is -440, so left moves 440 to the
                    // right.
                    vCenter = aimRect.centerX() - left;
                    right = aimRect.centerY() - right;
                    int rr = Double.valueOf(vCenter).intValue();
                    int rl = Double.valueOf(right).intValue();
                    aimRect.left = aimRect.left - rr;
                    aimRect.right = aimRect.right - rr;
                    aimRect.top = aimRect.top - rl;
                    aimRect.bottom = aimRect.bottom - rl;
                    aimDrawable.setBounds(aimRect);
                }

            } else {
                // Both marks are collapsed so onDraw draws neither of them.
                headRightRect.left = headRightRect.right = 0;
                headLeftRect.left = headLeftRect.right = 0;
            }
            // The invalidate triggers onDraw, which posts this runnable again.
            invalidate();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured size is kept so blinkRunnable can clip the head marks against the view
        // width.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        boolean boundsChanged = false;

        if (outlineDrawable != null) {
            Rect r = computeAimRect(outlineWidth, outlineHeight, viewWidth,
                    viewHeight, faceOutlineWidthRate, baselineFaceWidth);
            // Derived rectangles are only rebuilt, and the listener only notified, when the
            // outline really changes.
            if (outlineRect.left != r.left || outlineRect.top != r.top
                    || outlineRect.right != r.right
                    || outlineRect.bottom != r.bottom) {
                outlineRect.set(r);
                boundsChanged = true;

                // The face area is centered horizontally within the outline
                // rectangle.
                if (faceOutlineWidthRate > 0 && faceOutlineTopRate > 0
                        && faceOutlineBottomRate > 0) {
                    if (framingFaceRect == null) {
                        framingFaceRect = new Rect();
                    }
                    float faceWidth = outlineRect.width()
                            * faceOutlineWidthRate;

                    // With an outline 1000 wide and a width rate of 0.6, the face is 600 wide,
                    // from 200 to 800 before offsetting.
                    framingFaceRect.left = (int) ((outlineRect.width() - faceWidth) / 2.0f);
                    framingFaceRect.right = (int) (faceWidth + framingFaceRect.left);

                    // Top and bottom are fractions of the outline height measured from its top; a
                    // rate of 0.2 on a 1200 high outline gives 240.
                    framingFaceRect.top = (int) (outlineRect.height() * faceOutlineTopRate);
                    framingFaceRect.bottom = (int) (outlineRect.height() * faceOutlineBottomRate);

                    // The offset moves the rectangle from outline-relative to view coordinates.
                    framingFaceRect.offset(outlineRect.left, outlineRect.top);
                }

                if (outlineRectRates != null && !outlineRectRates.isEmpty()) {
                    if (framingCropRect == null) {
                        framingCropRect = new Rect();
                    }
                    // Each crop edge is a fraction of the outline's size; a left rate of 0.25 on
                    // an outline 1000 wide gives 250, before the offset.
                    framingCropRect.left = (int) (outlineRect.width() * outlineRectRates.left);
                    framingCropRect.right = (int) (outlineRect.width() * outlineRectRates.right);
                    framingCropRect.top = (int) (outlineRect.height() * outlineRectRates.top);
                    framingCropRect.bottom = (int) (outlineRect.height() * outlineRectRates.bottom);
                    framingCropRect.offset(outlineRect.left, outlineRect.top);
                }

                // With a rates width of 0.5 and an outline 1000 wide, the head marks sit 250 px to
                // either side of the head center.
                halfHeadOffset = outlineRect.width()
                        * outlineRectRates.width() / 2.0f;
                faceHeightScaled = outlineRect.height()
                        * outlineRectRates.height();
                outlineDrawable.setBounds(outlineRect);

            }
        }

        if (scanStripDrawable != null) {
            // While the outline is empty the scan range is left as it was, but the trail inset
            // below is still updated.
            if (!outlineRect.isEmpty()) {
                int intrinsicWidth = scanStripDrawable.getIntrinsicWidth();
                int intrinsicHeight = scanStripDrawable.getIntrinsicHeight();
                // insetHeight is the horizontal inset taken from the width, and insetWidth the
                // vertical one taken from the height. For 1000 by 1200 with an extend of 0.7, they
                // are 150 and 180.
                float insetHeight = (outlineRect.width() * (1.0f - scanningExtend))
                        / 2.0f;
                float insetWidth = (outlineRect.height() * (1.0f - scanningExtend))
                        / 2.0f;
                scanStripRect.top = Float.valueOf(outlineRect.top + insetWidth)
                        .intValue();
                scanStripRect.left = Float.valueOf(outlineRect.left
                        + insetHeight).intValue();
                scanStripRect.right = Float.valueOf(outlineRect.right
                        - insetHeight).intValue();
                // The strip drawable is scaled to the strip width, keeping its
                // aspect ratio.
                float shiftTop = intrinsicHeight
                        / (Float.valueOf(intrinsicWidth) / scanStripRect
                        .width());
                scanStripRect.bottom = Float.valueOf(scanStripRect.top
                        + shiftTop).intValue();
                scanTop = scanStripRect.top;
                scanBottom = Float.valueOf(outlineRect.bottom - insetWidth)
                        .intValue();
            }
            // The trail is cut at half the strip height, and a zero height turns the trail off.
            scanStripInset = scanStripRect.height() / 2;
        }

        hintTop = viewHeight / 4;

        // The hint is laid out only while both a distance drawable and a pose are set.
        if (distanceDrawable != null && poseType != null) {
            if (PoseType.DISTANCE_CLOSED.equals(poseType)) {
                currentHintChars = closeHintChars;
            } else {
                currentHintChars = farHintChars;
            }
            if (currentHintChars != null && currentHintChars.length > 0) {
                // The box runs from halfHeadOffset to the right of the view's center out to its
                // right edge, and starts faceHeightScaled below the outline top; the bottom given
                // here is replaced below.
                distanceBounds.set(
                        (int) (viewWidth / 2 + halfHeadOffset),
                        (int) (outlineRect.top + faceHeightScaled),
                        viewWidth,
                        outlineRect.top);

                // The text size is 28% of the box width, and hpv is half of that size.
                hintPaint.setTextSize(distanceBounds.width() * 0.28f);
                float hpv = hintPaint.getTextSize() / 2.0f;
                float v = 0.0f;
                int maxWidth = 0;
                // This adds up each character's height plus one half text size of spacing, then
                // halves the total because the characters are split over two columns.
                for (int i = 0, l = currentHintChars.length; i < l; i++) {
                    hintTextBounds.set(0, 0, 0, 0);
                    hintPaint.getTextBounds(currentHintChars[i], 0, 1,
                            hintTextBounds);
                    v += hintTextBounds.height() + hpv;
                    maxWidth = Math.max(maxWidth, hintTextBounds.width());
                }
                v /= 2.0f;

                // The bottom leaves three half text sizes of margin, the same starting offset
                // onDraw uses for the first row.
                int newBottom = (int) (distanceBounds.top + v + 3 * hpv);
                distanceBounds.bottom = newBottom;

                distanceDrawable.setBounds(distanceBounds);
            }
        }

        // The listener is told only after the face, crop and distance rectangles have all been
        // updated.
        if (boundsChanged) {
            if (boundsChangeListener != null) {
                boundsChangeListener.onPositionChanged(getFramingFaceRect(),
                        getFramingCropRect());
            }
        }
    }

    private boolean blinkOn;

    /**
     * Fits the outline drawable inside the view at its own aspect and centers it. For a 600 by 800
     * outline in a 1080 by 1920 view, aspect is max(0.556, 0.417) = 0.556, giving 1080 by 1440
     * with top 240.
     */
    private Rect computeAimRect(int outlineWidth, int outlineHeight,
                                int viewWidth, int viewHeight, float faceOutlineWidthRate,
                                int baselineFaceWidth) {
        Rect rect = new Rect();

        float width, height, aspect;
        // The outline scale factor.
        aspect = Math.max(outlineWidth / (float) viewWidth,
                outlineHeight / (float) viewHeight);
        width = outlineWidth / aspect;
        height = outlineHeight / aspect;
        // A positive baseline overrides the fit: a face width of 300 at a rate of 0.5 gives an
        // outline 600 wide, with the height and aspect following from the intrinsic ratio.
        if (baselineFaceWidth > 0) {
            width = baselineFaceWidth / faceOutlineWidthRate;
            height = width / outlineWidth * outlineHeight;
            aspect = outlineWidth / width;
        }
        float top = (viewHeight - height) / 2.0f;
        rect.left = (int) ((viewWidth - width) / 2.0f);
        rect.right = (int) (rect.left + width);
        rect.top = (int) top;
        rect.bottom = (int) (rect.top + height);
        // Converts the configured distance to view pixels and adds it to the outline top, with
        // +0.5 for rounding; 174 at aspect 0.556 adds about 313 to a top of 240.
        float distanceOfOutlineBottomToMaskBottom = (top + this.distanceOfOutlineBottomToMaskBottom
                / aspect) + 0.5f;
        if (maskBottomListener != null) {
            maskBottomListener
                    .onMaskBottomDistance(distanceOfOutlineBottomToMaskBottom);
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If another thread holds the lock, this frame is skipped but the next tick is still
        // posted.
        if (lock.tryLock()) {
            try {
                // Returning here also skips reposting blinkRunnable at the end of this method.
                if (!ready) {
                    return;
                }

                canvas.save();

                if (outlineDrawable != null && outlineVisible) {
                    outlineDrawable.draw(canvas);
                }
                if (scanStripDrawable != null && scanStripVisible) {
                    if (scanStripInset > 0) {
                        // The trail is drawn first at alpha 55. Because the drawable is shared,
                        // the alpha is set back to 255 before drawing the strip itself.
                        scanStripDrawable.setBounds(scanStripBounds);
                        scanStripDrawable.setAlpha(55);
                        scanStripDrawable.draw(canvas);
                    }
                    scanStripDrawable.setBounds(scanStripRect);
                    scanStripDrawable.setAlpha(255);
                    scanStripDrawable.draw(canvas);
                }
                if (face != null) {
                    boolean isRight = false, isLeft = false;
                    if (!headRightRect.isEmpty()) {
                        isRight = true;
                    }
                    // The head marks are gated by aimVisible, and the cross below by
                    // headLineVisible.
                    if (!headRightRect.isEmpty() && aimVisible) {
                        headLineDrawable.setBounds(headRightRect);
                        headLineDrawable.draw(canvas);

                    }
                    if (!headLeftRect.isEmpty()) {
                        isLeft = true;
                    }
                    if (!headLeftRect.isEmpty() && aimVisible) {
                        headLineDrawable.setBounds(headLeftRect);
                        headLineDrawable.draw(canvas);
                    }
                    if (aimDrawable != null && (isRight || !isLeft)
                            && headLineVisible) {
                        aimDrawable.draw(canvas);
                    }
                }
                // The hint is drawn only during the blink-on phase.
                if (poseType != null && distanceDrawable != null && blinkOn
                        && currentHintChars != null) {
                    distanceDrawable.draw(canvas);

                    hintPaint.setColor(hintColor.getColorForState(
                            getDrawableState(),
                            hintColor.describeContents()));
                    // The second half of the characters goes in a column at 30% of the box width,
                    // and the first half in a column three half text sizes to its right; with five
                    // characters, indices 2 to 4 form the first column and 0 to 1 the second.
                    float x = distanceBounds.left + distanceBounds.width()
                            * 0.3f;
                    float pv = hintPaint.getTextSize() / 2.0f;
                    float y = distanceBounds.top + pv * 3;
                    for (int i = currentHintChars.length / 2, l = currentHintChars.length; i < l; i++) {
                        hintTextBounds.set(0, 0, 0, 0);
                        String str = currentHintChars[i];
                        hintPaint.getTextBounds(str, 0, 1, hintTextBounds);
                        canvas.drawText(str, x,
                                (hasSpecialSign(str) ? (y - pv * 1.5f) : y),
                                hintPaint);
                        y += hintTextBounds.height() + pv;
                    }

                    y = distanceBounds.top + pv * 3;
                    x += pv * 3;
                    for (int i = 0, l = currentHintChars.length / 2; i < l; i++) {
                        hintTextBounds.set(0, 0, 0, 0);
                        String str = currentHintChars[i];
                        hintPaint.getTextBounds(str, 0, 1, hintTextBounds);
                        canvas.drawText(str, x,
                                (hasSpecialSign(str) ? (y - pv * 1.5f) : y),
                                hintPaint);
                        y += hintTextBounds.height() + pv;
                    }
                }
                canvas.restore();
            } finally {
                lock.unlock();
            }
        }
        // Removing the pending tick before posting keeps at most one tick queued, so the animation
        // runs at about 50 ticks per second.
        removeCallbacks(blinkRunnable);
        postDelayed(blinkRunnable, 20);
    }

    /**
     * Receives the mask bottom distance in view pixels each time computeAimRect runs.
     */
    public interface MaskBottomMeasureListener {
        void onMaskBottomDistance(float distance);
    }
}
