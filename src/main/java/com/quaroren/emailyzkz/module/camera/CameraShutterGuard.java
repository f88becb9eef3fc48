package com.quaroren.emailyzkz.module.camera;

import android.view.View;

/**
 * The shutter countdown of the fragment screens, on top of {@link CountdownController}: the
 * picture is taken when the count ends, and onFinished follows once the countdown has cleared.
 */
public class CameraShutterGuard extends CountdownController {

    public interface Callback {
        void onTakePicture();

        void onFinished();
    }

    public CameraShutterGuard(View root, boolean soundEnabled) {
        super(root, soundEnabled);
    }

    public void setCallback(final Callback callback) {
        // Ticks are ignored.
        setListener(new CountdownListener() {
            @Override
            public void onTick() {
            }

            // The picture is taken when the count reaches its end, which comes before
            // onCountdownComplete.
            @Override
            public void onCountdownFinish() {
                callback.onTakePicture();
            }

            @Override
            public void onCountdownComplete() {
                // Runs once the countdown has cleared, after onTakePicture.
                callback.onFinished();
            }
        });
    }

    /**
     * Mirrors isCompleted, so it is true only after onFinished's trigger.
     */
    public boolean isFinished() {
        return isCompleted();
    }
}
