/*
 * Runs a CredMatEvaluate pass on a background thread and forwards each of its callbacks to the
 * caller's IEvaluateMattingListener. The constructor builds the bridge with an inner forwarding
 * listener and initializes it, turning debug mode on only when a debug listener is supplied; a
 * failed initialization throws IOException. evaluate starts one EvaluateThread per call, and both
 * evaluate and replaceBackground refuse to run while a previous thread is alive. close waits for
 * any running thread and then destroys the bridge, so it must be the last call.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

public class EvaluateMattingAssembly 
{
	private static final String TAG ="EvaluateMattingAssembly";
	private CredMatEvaluate evaluateBridge;
	private final IEvaluateMattingListener emlistener;
	private final IEvaluateDebugListener debugListener;
	private EvaluateThread evalThread;
	/**
	 * Each callback passes its arguments unchanged to emlistener; only matting completion is also
	 * logged.
	 */
	private CredMatEvaluate.ICMEvaluateListener listenerInner = new CredMatEvaluate.ICMEvaluateListener() {

		@Override
		public void onMattingReplaced(Mat mattingRGB) {
			emlistener.onDone(mattingRGB);
			Log.w(TAG, "matting done");
		}

		@Override
		public void onFailForeBackgroundMask(int errCode) {
			emlistener.onFailForeBackground(errCode);
		}



		@Override
		public void onFailEdge(int errCode) {
			emlistener.onFailEdge(errCode);
		}

		@Override
		public void onFailMatting(int errCode) {
			emlistener.onFailMatting(errCode);
		}

		@Override
		public void onEvaluateResult(EvaluateResult appraise) {
			emlistener.onEvaluateResult(appraise);
		}

		@Override
		public void onForeContours(Point[] contours) {
			emlistener.onForeContours(contours);
		}

		@Override
		public void onAppraiseScores(CredAppraise appraise) {
			emlistener.onAppraiseScores(appraise);
		}

		@Override
		public void onFailImageQuality(int err) {
			emlistener.onFailImageQuality(err);
			
		}

		@Override
		public void onConcave(Mat mat, Rect[] rect) {
			emlistener.onConcave(mat, rect);
		}
	};
	public EvaluateMattingAssembly(IEvaluateMattingListener emlistener) throws IOException {
		this(emlistener,null);
	}
	public EvaluateMattingAssembly(IEvaluateMattingListener emlistener,IEvaluateDebugListener debugListener) throws IOException {
		this.emlistener = emlistener;
		this.debugListener = debugListener;
		evaluateBridge = new CredMatEvaluate(listenerInner);
		if (!evaluateBridge.initial(this.debugListener != null)) {
			throw new IOException("init evaluate bridge failure.");
		}
	}

	/**
	 * Returns as soon as the thread starts; results arrive through the listener. Throws
	 * RuntimeException if the previous thread is still alive.
	 */
	public void evaluate(Mat srcRGB, int bgcolor) {
		
		if(evalThread!=null&&evalThread.isAlive()){
			throw new RuntimeException("can't evalute until current task is finish.");
		}
		
		evalThread = new EvaluateThread(evaluateBridge, srcRGB, bgcolor,debugListener);
		evalThread.start();
	}

	public void replaceBackground(int bgcolor) {
		if(evalThread!=null&&evalThread.isAlive()){
			throw new RuntimeException("can't replace background until current evaluate is finish.");
		}
		if (evaluateBridge == null) {
			throw new RuntimeException("evaluate not init");
		}
		// Splits the packed color int into its 0–255 red, green and blue channels and drops alpha.
		// For example, 0xFFFF0000 becomes 255, 0, 0.
		evaluateBridge.replaceBacground(Color.red(bgcolor),Color.green(bgcolor),Color.blue(bgcolor));
	}
	
	public void close(){
		boolean interrupted = false;
		// Retries join after an interruption so the bridge is never destroyed under a running
		// thread. The interrupt flag is restored afterwards.
		while(evalThread!=null&&evalThread.isAlive()){
			try {
				evalThread.join();
			} catch (InterruptedException e) {
				interrupted = true;
				Log.w(TAG, "close evaluate matting assembly was intterupted");
			}
		}
		if(interrupted){
			Thread.currentThread().interrupt();
		}
		
		evaluateBridge.destroy();
	}

	/**
	 * Also acts as the bridge's debugger when a debug listener exists. The lock guards the cancel
	 * flag, and the condition is signalled only by close.
	 */
	static class EvaluateThread extends Thread implements CredMatEvaluate.IDebugerListener{
		private CredMatEvaluate evaluater;
		private final Mat srcRGB;
		private final int bgcolor;
		private IEvaluateDebugListener listener;
		private boolean cancel = false;
		private Lock lock = new ReentrantLock();
		private Condition condition = lock.newCondition();
		
		EvaluateThread(CredMatEvaluate evaluater, Mat srcRGB, int bgcolor,IEvaluateDebugListener listener) {
			this.evaluater = evaluater;
			this.srcRGB = srcRGB;
			this.bgcolor = bgcolor;
			this.listener = listener;
			
			if(this.listener!=null){
				this.evaluater.setDebugger(this);
			}
		}
		
		void close(){
			lock.lock();
			try{
				cancel = true;
				condition.signal();
			}finally{
				lock.unlock();
			}
			
		}
		
		private boolean isCancel(){
			lock.lock();
			try{
				return cancel;
			}finally{
				lock.unlock();
			}
		}
		
		/**
		 * Returns true at once if already cancelled; otherwise it blocks until close signals and
		 * then reports the flag.
		 */
		private boolean waitingIfCancel() throws InterruptedException{
			if(isCancel()){
				return true;
			}else{
				waitSignal();
				return isCancel();
			}
			
		}
		/**
		 * Throws InterruptedException ("user cancel") if cancel is set either before waiting or on
		 * wake-up.
		 */
		private void waitSignal() throws InterruptedException{
			lock.lock();
			try{
				if(cancel){
					throw new InterruptedException("user cancel");
				}else{
					condition.await();
					if(cancel){
						throw new InterruptedException("user cancel");
					}
				}
			}finally{
				lock.unlock();
			}
		}
		
		@Override
		public void run() {
			// Skips the evaluation entirely if close was called before the thread ran.
			if(!isCancel()){
				evaluater.evaluate(srcRGB, 2, Color.red(bgcolor),
						Color.green(bgcolor), Color.blue(bgcolor));
			}
		}
		
		@Override
		public void showMat(Mat mat) {
			if(this.listener!=null){
				this.listener.showMat(mat);
			}
		}

		@Override
		public boolean waiting() {
			// Returns false when no debug listener was given.
			return this.listener!=null?listener.waiting():false;
		}
	}
}
