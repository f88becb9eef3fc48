/*
 * Factory that caches one OpenCameraThread constructor and builds a new thread from it on each
 * create call. registThread must run before create; registering again replaces the cached
 * constructor. If create is called first, the null constructor throws a NullPointerException,
 * which is not converted. The holder enum makes factory() return one shared instance, though the
 * public constructor still allows others.
 */
package com.quaroren.camera;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class OpenCameraThreadFactory {
    
    private Constructor<? extends OpenCameraThread> constructor;
    private static final String TAG = "OpenCameraThreadFactory";

    private enum FactoryHolder {
        INSTANCE;

        OpenCameraThreadFactory factory = new OpenCameraThreadFactory();
    }

    public OpenCameraThreadFactory() {
    }

    public static OpenCameraThreadFactory factory() {
        return FactoryHolder.INSTANCE.factory;
    }

    public void registThread(Class<? extends OpenCameraThread> thread) throws NoSuchMethodException {
        try {
        	Log.w(TAG, "regisThread");
            // Tries a primitive boolean first and then a boxed Boolean, so a subclass may declare
            // either; if neither exists, the exception reaches the caller.
            this.constructor = thread.getDeclaredConstructor(boolean.class,
                    Context.class, OpenCameraCallback.class);
        } catch (NoSuchMethodException ignored) {
            this.constructor = thread.getDeclaredConstructor(Boolean.class,
                    Context.class, OpenCameraCallback.class);
        }
    }

    public OpenCameraThread create(boolean rear, Context context, OpenCameraCallback callback)
            throws CameraOpenException {
        try {
            // Any reflection failure, including an exception thrown by the subclass constructor
            // and wrapped as InvocationTargetException, becomes CameraOpenException.
            return this.constructor.newInstance(rear, context, callback);
        } catch (InstantiationException e) {
            throw new CameraOpenException("instantiation open camera thread err.", e);
        } catch (IllegalAccessException e) {
            throw new CameraOpenException("instantiation open camera thread err.", e);
        } catch (IllegalArgumentException e) {
            throw new CameraOpenException("instantiation open camera thread err.", e);
        } catch (InvocationTargetException e) {
            throw new CameraOpenException("instantiation open camera thread err.", e);
        }
    }
}
