/*
 * Draws a centred base line and an aim marker whose vertical position follows the device's tilt
 * while indicating is on. A DeviceOrientationDetector reports the verticality angle. Each reading
 * that differs enough from currentDegree posts the shared ScrollRunnable, which turns the
 * difference in degrees into a pixel offset and starts the Scroller. computeScroll then moves
 * aimRect away from savedAimRect by the scroller's current Y. The indicate, reset, degree and
 * scroll paths all take one lock around this shared state. Horizontal drags that would carry the
 * scroll position past either edge are reported to a GestureChangeListener.
 */
package com.quaroren.emailyzkz.module.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.quaroren.emailyzkz.StyleableAttrs;
import com.quaroren.opencvcamera.utils.CameraProfile;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AccAlineAdjustView extends View {

	/**
	 * Quintic ease-out: shifting t to t-1 gives (t-1)^5+1, which maps 0 to 0 and 1 to 1 and slows
	 * sharply near the end. For example, t = 0.5 gives 1 - 0.03125 = 0.96875.
	 */
	private static final Interpolator QUINT_OUT_INTERPOLATOR = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};

	/**
	 * Pixels of aim travel spread over degreeSpan degrees.
	 */
	private int maxOffset = 500;
	private Scroller scroller;

	private ScrollRunnable scrollRunnable;
	private boolean indicating;
	private int currentDegree;
	/**
	 * Verticality window centred on 90 degrees and widened by the profile threshold on each side;
	 * a threshold of 5 gives 85..95.
	 */
	private final int[] degreeRange = new int[] {
			90 - CameraProfile.get().thresholdFramingAccelerometer(),
			90 + CameraProfile.get().thresholdFramingAccelerometer() };
	/**
	 * With a range of 85..95 this is 65, and getYOffestPerDegree then gives 500 / 65 = 7 pixels
	 * per degree.
	 */
	private int degreeSpan = degreeRange[0] - 20;
	private long lastUpdateTime;

	private int[] centerLineYs;
	/**
	 * 0 selects the success drawables in onDraw and makes resetAim do nothing.
	 */
	private int alignState;
	private int centerHeight;
	private Handler internalHandler;
	/**
	 * True while a reset's delayed stop is waiting. stopIndicate returns early until the delayed
	 * task clears it.
	 */
	private boolean pendingReset;
	/**
	 * Lets the first reading after startIndicate through the degreeThreshold filter.
	 */
	private boolean justStarted;
	/**
	 * Aim position at the start of the current scroll; computeScroll adds the scroller's Y to it.
	 */
	private Rect savedAimRect;

	private DeviceOrientationDetector.OrientationListener orientationListener = new DeviceOrientationDetector.OrientationListener() {

		@Override
		public void onOrientationChanged(
				DeviceOrientationDetector.DeviceOrientationData deviceOrientationData) {
			onDegreeChanged(deviceOrientationData.getVerticalityDegree());
		}
	};
	private DeviceOrientationDetector orientationDetector;

	private Drawable basicLineDrawable;
	private Rect basicLineRect;
	private Drawable aimDrawable;
	private Rect aimRect;
	private Drawable basicLineSuccessDrawable;
	private Rect basicLineSuccessRect;
	private Drawable aimSuccessDrawable;
	private Rect aimSuccessRect;
	private Drawable centerDrawable;
	private Rect centerRect;
	private int viewHeight;
	private int viewWidth;
	private Lock lock;
	private float downX;
	private float moveX;
	private float lastX;
	private GestureChangeListener gestureListener;
	/**
	 * Readings that differ from currentDegree by less than this are ignored.
	 */
	private int degreeThreshold = 2;

	/**
	 * Integer division, so any fraction of a pixel per degree is dropped.
	 */
	private int getYOffestPerDegree() {
		return maxOffset / degreeSpan;
	}

	public AccAlineAdjustView(Context context) {
		this(context, null);
	}

	public AccAlineAdjustView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccAlineAdjustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
		// How far a finger must move horizontally from the down point before onTouchEvent treats
		// the gesture as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
		setClickable(true);
	}

	public void init(Context context, AttributeSet attrs, int defStyle) {
		setWillNotDraw(false);
		basicLineRect = new Rect();
		lock = new ReentrantLock();
		aimRect = new Rect();
		basicLineSuccessRect = new Rect();
		aimSuccessRect = new Rect();
		centerRect = new Rect();
		scrollRunnable = new ScrollRunnable();
		scroller = new Scroller(getContext(), QUINT_OUT_INTERPOLATOR);
		// Starts at the lower bound; startIndicate later re-centres it.
		currentDegree = degreeRange[0];
		savedAimRect = new Rect();
		// Styleable indices map to drawables: 0 is the basic line, 1 the basic line success, 2 the
		// aim, 3 the aim success and 4 the centre. Only 0 and 2 are checked for a zero id here,
		// but every setter ignores ids of 0 or less.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.Styleable.AccAlineAjustView, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == 0) {
				int resId = a.getResourceId(attr, 0);
				if (resId > 0) {
					setBasicLineDrawable(resId);
				}
			} else if (attr == 2) {
				int resId = a.getResourceId(attr, 0);
				if (resId > 0) {
					setAccAlineAimDrawable(resId);
				}
			} else if (attr == 1) {
				int resId = a.getResourceId(attr, 0);
				setBasicLineSuccessDrawable(resId);
			} else if (attr == 3) {
				int resId = a.getResourceId(attr, 0);
				setAccAlineAimSuccessDrawable(resId);
			} else if (attr == 4) {
				int resId = a.getResourceId(attr, 0);
				setBasicLineCenterDrawable(resId);
			}
		}
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		// Every drawable is centred in the measured view at its intrinsic size. This layout also
		// puts aimRect back at the centre, dropping any scroll offset.
		if (basicLineDrawable != null) {
			int width = basicLineDrawable.getIntrinsicWidth();
			int height = basicLineDrawable.getIntrinsicHeight();

			int left = (viewWidth - width) / 2;
			int top = (viewHeight - height) / 2;

			basicLineRect.set(left, top, left + width, top + height);
			basicLineDrawable.setBounds(basicLineRect);
		}

		if (centerDrawable != null && basicLineDrawable != null) {
			// The centre bar is 70% as wide as the base line; a 200 px line gives 140 px.
			int width = (int) (basicLineDrawable.getIntrinsicWidth() * 0.7);
			int height = centerDrawable.getIntrinsicHeight();
			int left = (viewWidth - width) / 2;
			int top = (viewHeight - height) / 2;

			centerRect.set(left, top, left + width, top + height);
			centerDrawable.setBounds(centerRect);
			centerHeight = height;

			// Top and bottom of the centre band around the base line's middle; a centre of y 300
			// and a height of 10 give 295 and 305.
			if (!basicLineRect.isEmpty()) {
				float y = basicLineRect.centerY();
				centerLineYs = new int[] {
						(int) (y - (centerHeight / 2)),
						(int) (y) + centerHeight / 2,
				};
			}
		}

		if (aimDrawable != null) {
			layoutDrawable(aimDrawable, aimRect);
		}

		if (aimSuccessDrawable != null) {
			layoutDrawable(aimSuccessDrawable, aimSuccessRect);
		}

		if (basicLineSuccessDrawable != null) {
			layoutDrawable(basicLineSuccessDrawable, basicLineSuccessRect);
		}
	}

	/**
	 * Integer division gives any odd leftover pixel to the right and bottom sides.
	 */
	private void layoutDrawable(Drawable drawable, Rect rect) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		int left = (viewWidth - width) / 2;
		int top = (viewHeight - height) / 2;

		rect.set(left, top, left + width, top + height);
		drawable.setBounds(rect);
	}

	/**
	 * Does nothing while already indicating. currentDegree becomes (90-t + 90+t) / 2 = 90, so the
	 * first reading scrolls the aim from the centre by its distance from 90.
	 */
	public void startIndicate(int alineState) {
		lock.lock();
		try {
			if (indicating) {
				return;
			}

			indicating = true;
			justStarted = true;
			// ScrollRunnable uses the time since this stamp as the scroll duration, so the first
			// step lasts as long as the wait for the first reading.
			lastUpdateTime = System.currentTimeMillis();
			pendingReset = false;

			currentDegree = (degreeRange[0] + degreeRange[1]) / 2;

			startOrientation();

			this.alignState = alineState;

			postInvalidate();
		} finally {
			lock.unlock();
		}
	}

	public boolean getIndicate() {
		lock.lock();
		try {
			return indicating;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns early while a reset is pending, so the delayed task decides when to stop. Otherwise
	 * it records how far the running scroll has got, stops the sensor, and snaps the aim back to
	 * the centre.
	 */
	public void stopIndicate() {
		lock.lock();
		try {
			if (!indicating || pendingReset) {
				return;
			}

			indicating = false;
			captureAimPosition();
			stopOrientation();
			layoutAim();
			justStarted = false;
			postInvalidate();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Acts only while indicating and not already in state 0. It switches to the success look,
	 * re-centres the aim, stops the sensor updates, and 500 ms later stops indicating.
	 */
	public void resetAim() {
		lock.lock();
		try {
			if (alignState == 0 || !indicating) {
				return;
			}

			alignState = 0;
			layoutAim();

			postDelayed(new Runnable() {
				@Override
				public void run() {
					pendingReset = false;
					stopIndicate();
				}
			}, 500);

			// Set while still holding the lock. The delayed task clears it before calling
			// stopIndicate, which would otherwise return early.
			pendingReset = true;

			stopOrientation();

			postInvalidate();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Requires aimDrawable to be set; puts aimRect back at the centre.
	 */
	private void layoutAim() {
		layoutDrawable(aimDrawable, aimRect);
	}

	/**
	 * Called for each sensor reading. A small change only refreshes lastUpdateTime, so the next
	 * accepted step is timed from the last ignored reading. A larger change removes any queued
	 * ScrollRunnable before posting it with the new target, so only the newest target is pending.
	 */
	protected void onDegreeChanged(int degree) {
		lock.lock();
		try {
			Handler handler = getInternalHandler();
			if (!justStarted && Math.abs(currentDegree - degree) < degreeThreshold) {
				lastUpdateTime = System.currentTimeMillis();
				return;
			}

			justStarted = false;
			if (handler != null) {
				handler.removeCallbacks(scrollRunnable);
				scrollRunnable.targetDegree = degree;
				handler.post(scrollRunnable);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Caches the view's handler, or a main-looper handler if the view has none yet, and keeps
	 * whichever it cached.
	 */
	public Handler getInternalHandler() {
		if (internalHandler == null) {
			internalHandler = getHandler();
			if (internalHandler == null)
				internalHandler = new Handler(Looper.getMainLooper());
		}
		return internalHandler;
	}

	/**
	 * A single shared instance. Its deltas from the last step are read by updateScrollOffset to
	 * work out how far that step has got.
	 */
	private class ScrollRunnable implements Runnable {

		int targetDegree;
		int deltaDegree;
		int deltaOffset;

		@Override
		public void run() {
			lock.lock();
			try {
				// Freezes the aim where the running scroll has reached and rolls currentDegree
				// back to match, so the new delta starts from the aim's real position.
				captureAimPosition();
				// For example, currentDegree 90, a target of 94 and 7 px per degree give a 28 px
				// scroll lasting the milliseconds since the last update.
				int degreeChanged = targetDegree - currentDegree;
				int offsetChanged = getYOffestPerDegree() * degreeChanged;
				currentDegree = targetDegree;
				deltaDegree = degreeChanged;
				deltaOffset = offsetChanged;
				int duration = (int) (System.currentTimeMillis() - lastUpdateTime);
				lastUpdateTime = System.currentTimeMillis();

				startScroll(offsetChanged, duration);
				postInvalidate();
			} finally {
				lock.unlock();
			}
		}
	}

	private void startScroll(int offset, int duration) {
		scroller.startScroll(0, 0, 0, offset, duration);
	}

	/**
	 * Order matters. savedAimRect takes aimRect as computeScroll last left it, and
	 * updateScrollOffset must read the scroller before abortAnimation ends the scroll.
	 */
	private void captureAimPosition() {
		savedAimRect.set(aimRect);
		updateScrollOffset();
		scroller.abortAnimation();
	}

	// Rolls currentDegree back by the part of the last step the scroll has not yet covered
	private void updateScrollOffset() {
		if (scroller.computeScrollOffset()) {
			// For example, deltaDegree 4, deltaOffset 28 and currY 14 give (14 / 28) * 4 = 2
			// degrees covered, so currentDegree goes from 94 to 94 - (4 - 2) = 92.
			int offset = (int) ((scroller.getCurrY() * 1.0f / scrollRunnable.deltaOffset)
					* scrollRunnable.deltaDegree);
			int hasPassedDegree = offset;
			currentDegree -= (scrollRunnable.deltaDegree - hasPassedDegree);
		}
	}

	private int touchSlop;

	/**
	 * Uses raw X only. offset is the finger's leftward movement since the last accepted move. From
	 * scrollX 0 with a left edge of 0, dragging right by 30 gives -30, which is less than 0 and so
	 * reports onReachLeft. A reported edge consumes the event without moving lastX, so further
	 * moves keep reporting it. Otherwise lastX advances and the default View handling runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("test", "Aim onTouchEvent: " + event.getAction());
		int scrollX = getScrollX();
		int w = getWidth();
		int offset;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			Log.e("AccAlineAdjustView", "onTouchEvent: down: " + downX);
			lastX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			Log.e("AccAlineAdjustView", "onTouchEvent: move: " + moveX);
			// 移动识别
			if (Math.abs(moveX - downX) < touchSlop) {
				return false;
			}
			offset = (int) (lastX - moveX);
			if (scrollX + offset < getLeft()) {
				if (gestureListener != null) {
					gestureListener.onReachLeft();
				}
				return true;
			} else if (scrollX + w + offset > getRight()) {
				if (gestureListener != null) {
					gestureListener.onReachRight();
				}
				return true;
			}
			lastX = moveX;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Runs as part of drawing. While a scroll is active it shifts aimRect vertically and asks for
	 * another frame. When the scroll ends, savedAimRect catches up with aimRect.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (indicating) {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				aimRect.top = savedAimRect.top + y;
				aimRect.bottom = savedAimRect.bottom + y;
				postInvalidate();
			} else {
				savedAimRect.set(aimRect);
			}
		}
	}

	/**
	 * The rect is set to the intrinsic size at the origin; onMeasure centres it later. Layout is
	 * requested through post, so it happens on the view's thread.
	 */
	public void setBasicLineDrawable(int id) {
		if (id > 0) {
			basicLineDrawable = getResources().getDrawable(id);
			basicLineRect.set(0, 0, basicLineDrawable.getIntrinsicWidth(),
					basicLineDrawable.getIntrinsicHeight());
			requestLayoutSafely();
		}
	}

	public void setAccAlineAimDrawable(int id) {
		if (id > 0) {
			aimDrawable = getResources().getDrawable(id);
			requestLayoutSafely();
		}
	}

	public void setBasicLineSuccessDrawable(int id) {
		if (id > 0) {
			basicLineSuccessDrawable = getResources().getDrawable(id);
			requestLayoutSafely();
		}
	}

	public void setAccAlineAimSuccessDrawable(int id) {
		if (id > 0) {
			aimSuccessDrawable = getResources().getDrawable(id);
			requestLayoutSafely();
		}
	}

	public void setBasicLineCenterDrawable(int id) {
		if (id > 0) {
			centerDrawable = getResources().getDrawable(id);
			// centerHeight is recorded now and is measured again in onMeasure.
			centerHeight = centerDrawable.getIntrinsicHeight();
			requestLayoutSafely();
		}
	}

	/**
	 * Changes the pixels per degree for later steps only; no relayout is requested.
	 */
	public void setMaxOffestAimDrawableMarginBasiceLine(int height) {
		maxOffset = height;
	}

	private void requestLayoutSafely() {
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/**
	 * The detector is created with alineEnabled false, so the raw angles arrive without profile
	 * adjustment.
	 */
	private void startOrientation() {
		if (orientationDetector == null) {
			orientationDetector = new DeviceOrientationDetector(getContext(),
					orientationListener, false);
		}

		orientationDetector.start();
	}

	private void stopOrientation() {
		if (orientationDetector != null) {
			// The detector is dropped, so the next startOrientation builds a new one.
			orientationDetector.stop();
			orientationDetector = null;
		}
	}

	/**
	 * Draws nothing unless indicating. State 0 shows the success line and the success aim; any
	 * other state shows the base line and the aim at the current aimRect. The centre drawable is
	 * drawn last, on top.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (indicating) {
			canvas.save();
			if (alignState == 0) {

				if (basicLineSuccessDrawable != null) {
					basicLineSuccessDrawable.draw(canvas);
				}

				if (aimSuccessDrawable != null && !aimSuccessRect.isEmpty()) {
					aimSuccessDrawable.draw(canvas);
				}

			} else {
				if (basicLineDrawable != null) {
					basicLineDrawable.draw(canvas);

				}

				if (aimDrawable != null && !aimSuccessRect.isEmpty()) {
					aimDrawable.setBounds(aimRect);
					aimDrawable.draw(canvas);
				}
			}

			if (centerDrawable != null) {
				centerDrawable.draw(canvas);

			}
		}
	}

	/**
	 * Tells the owner that a horizontal drag would carry the scroll position past the right or
	 * left edge.
	 */
	public interface GestureChangeListener {
		void onReachRight();
		void onReachLeft();
	}

	public void setOnGestureChangeListener(GestureChangeListener listener) {
		gestureListener = listener;
	}
}
