/*
 * Shared factory that builds OpenCameraThread and FramingFocus2 subclasses by reflection. The
 * regist methods look up and cache one constructor of each kind and return this, so calls can be
 * chained. The create methods then call newInstance on the cached constructor. Calling a create
 * method before registering reaches a null constructor: createFramingFocus turns the
 * NullPointerException into a RuntimeException, while createOpenCameraThread lets it escape.
 */
package com.quaroren.camera;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class OpenCVClassLoaderFactory {

	private Constructor<? extends OpenCameraThread> openCameraThreadConstructor;
	private Constructor<? extends FramingFocus2> framingFocusConstructor;
	private static final String TAG = "OpenCVClassLoaderFactory";

	/**
	 * The enum holder builds the shared instance on the first factory() call with the
	 * class-initialization guarantees of the JVM; the public constructor still allows separate
	 * instances.
	 */
	private enum FactoryHolder {
		INSTANCE;
		OpenCVClassLoaderFactory factory = new OpenCVClassLoaderFactory();
	}

	public OpenCVClassLoaderFactory() {
	}

	public static OpenCVClassLoaderFactory factory() {
		return FactoryHolder.INSTANCE.factory;
	}

	public OpenCVClassLoaderFactory registOpenCameraThread(
			Class<? extends OpenCameraThread> thread)
			throws NoSuchMethodException {
		try {
			Log.w(TAG, "regisThread");
			// Looks first for a constructor with a primitive boolean and then for a boxed Boolean;
			// if neither exists, the second NoSuchMethodException reaches the caller.
			this.openCameraThreadConstructor = thread.getDeclaredConstructor(
					boolean.class, Context.class, OpenCameraCallback.class);
		} catch (NoSuchMethodException ignored) {
			this.openCameraThreadConstructor = thread.getDeclaredConstructor(
					Boolean.class, Context.class, OpenCameraCallback.class);
		}

		return this;
	}
	
	public OpenCVClassLoaderFactory registFramingFocusThread(
			Class<? extends FramingFocus2> focusThread) {
		try {
			Log.w(TAG, "registFramingFocusThread");
			this.framingFocusConstructor = focusThread.getDeclaredConstructor(
					View.class, CameraController.class, Handler.class,int.class, int.class, CaptureControl.class);
		} catch (NoSuchMethodException ignored) {

		}
		return this;
	}
	
	public FramingFocus2 createFramingFocus(View frameView,
			CameraController camera, Handler handler,int displayWidth, int displayHeight, CaptureControl intervalChange){
		try {
			// Allows a non-public subclass constructor to be invoked; the open-camera path does
			// not make this call.
			this.framingFocusConstructor.setAccessible(true);
			return this.framingFocusConstructor.newInstance(frameView,camera,handler,
					displayWidth,displayHeight,intervalChange);
		} catch (InstantiationException e) {
			throw new RuntimeException("instantiation framingFocus thread err.",
					e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("instantiation framingFocus thread err.",
					e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("instantiation framingFocus thread err.",
					e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("instantiation framingFocus thread err.",
					e);
		} catch (NullPointerException e) {
			throw new RuntimeException("instantiation framingFocus thread err.",
					e);
		}
	}

	public OpenCameraThread createOpenCameraThread(boolean rear,
			Context context, OpenCameraCallback callback)
			throws CameraOpenException {
		try {
			// rear is autoboxed for newInstance, and reflection unboxes it for a boolean parameter
			// or passes it as is for Boolean.
			return this.openCameraThreadConstructor.newInstance(rear, context,
					callback);
		} catch (InstantiationException e) {
			throw new CameraOpenException("instantiation open camera thread err.",
					e);
		} catch (IllegalAccessException e) {
			throw new CameraOpenException("instantiation open camera thread err.",
					e);
		} catch (IllegalArgumentException e) {
			throw new CameraOpenException("instantiation open camera thread err.",
					e);
		} catch (InvocationTargetException e) {
			throw new CameraOpenException("instantiation open camera thread err.",
					e);
		}
	}
}
