/*
 * Turns touch input into scroll distances reported through OnScrollListener. Drags are reported
 * directly as the Y change between move events, while a fling or smoothScrollBy drives an
 * android.widget.Scroller that a Handler polls, re-posting itself until the animation ends. A
 * finished MSG_SCROLL loop reports onFlingEnd and starts a MSG_FINISH loop, whose end reports
 * onScrollEnd. The scrolling flag reports onScrollStart at most once until endScroll clears it,
 * and lastScrollY is the reference point that each poll measures its delta from.
 */
package com.quaroren.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller class handles scrolling events and updates the wheel
 */
public class WheelScroller {
    /**
     * Scrolling listener interface
     */
    public interface OnScrollListener {
    	
        public void onScrollStart();        
        public void onScrollEnd();
        public void onFlingEnd();
        public void onScroll(int distance);
    }
        
    private Context context;
    private GestureDetector gestureDetector;
    private OnScrollListener listener;    
    private Scroller scroller;
    private int lastScrollY;
    private float lastTouchY;
    private boolean scrolling;

    /**
     * Simple onGestureListener
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling starts at 0 with negated velocity so that the handler's delta (lastScrollY
            // - currY) has the sign of a drag: a downward fling makes currY fall, e.g. to -30,
            // giving delta 0 - (-30) = 30, positive like a downward move.
            lastScrollY = 0;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            scheduleMessage(MSG_SCROLL);
            return true;
        }
    };
    
   
    private final int MSG_SCROLL = 0;
    private final int MSG_FINISH = 1;
    
    /**
     * Handler for scrolling
     */
    private Handler scrollHandler = new Handler() {
        // Each message advances the scroller one step and reports the change since the previous
        // step; the same id is re-sent until the scroller finishes, so the id records which phase
        // is running. The no-argument Handler binds to the constructing thread's looper, so this
        // object must be built on a looper thread.
        public void handleMessage(Message msg) {

            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
                                  
            if (delta != 0) {
                listener.onScroll(delta);
            }

            // scrolling is not finished when it comes to final Y
            // so, finish it manually 
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // A finished MSG_SCROLL loop moves on to finishScroll, and a finished MSG_FINISH loop
            // closes the scroll; stopScroll only forces the scroller finished, so the next pending
            // message takes one of these branches.
            if (!scroller.isFinished()) {
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                 finishScroll();
            } else {
                 endScroll();
            }
        }
    };

    /**
     * Constructor

     * @param context  the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, OnScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        
        scroller = new Scroller(context);
        
        this.listener = listener;
        this.context = context;
    }

        
    /**
     * Set the the specified scrolling interpolator
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scrolls the wheel
     * @param distance the scrolling distance
     * @param time the scrolling duration
     */
    public void smoothScrollBy(int distance, int time) {
        scroller.forceFinished(true);
        // Starting from 0 with lastScrollY reset makes a positive distance arrive as negative
        // deltas: smoothScrollBy(100, 0) runs for 400 ms and its deltas sum to -100.
        lastScrollY = 0;
        
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        scheduleMessage(MSG_SCROLL);
        beginScroll();
    }

    public void stopScroll() {
    	scroller.forceFinished(true);
    }
    
    /**
     * Handles Touch event 
     * @param event the motion event
     * @return always true
     */   
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch halts any fling and drops pending messages so the previous scroll's
            // finishing loop does not run during the drag.
            lastTouchY = event.getY();
            scroller.forceFinished(true); //终止fling
            cancelMessages();
            break;
            
        case MotionEvent.ACTION_MOVE:
                
            // perform scrolling
            int distanceY = (int)(event.getY() - lastTouchY);
            // The distance is positive when the finger moves down; lastTouchY advances only after
            // a whole pixel of movement, so sub-pixel motion accumulates instead of being lost to
            // the int cast.
            if (distanceY != 0) {
                beginScroll();
                listener.onScroll(distanceY);
                lastTouchY = event.getY();
            }
            break;
        }
                
        // The detector returns true on release when it starts a fling; otherwise the release goes
        // straight to the finishing steps.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
                finishScroll();            
        }
        return true;
    }
    
    // Messages
    private void scheduleMessage(int messageID) {
        // Clearing both ids first keeps only one polling loop running at a time.
        cancelMessages();
        scrollHandler.sendEmptyMessage(messageID);
    } 

    // cancel messages
    private void cancelMessages() {
        scrollHandler.removeMessages(MSG_SCROLL);
        scrollHandler.removeMessages(MSG_FINISH);
    }
    
    // Finishes scrolling
    private void finishScroll() {
        listener.onFlingEnd();
        scheduleMessage(MSG_FINISH);
    }
    
    // Reports scrolling beginning
    private void beginScroll() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
    }
    
    // Reports scrolling ending
    void endScroll() {
        if (scrolling) {
            listener.onScrollEnd();
            scrolling = false;
        }
    }
    
}
