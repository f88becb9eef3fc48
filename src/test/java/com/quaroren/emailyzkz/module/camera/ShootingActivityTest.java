package com.quaroren.emailyzkz.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.module.album.MyOriginalPhotosActivity;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.widget.ExtendSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShootingActivityTest {

    private static ShootingActivity startShooting() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        parameters.set("picture-size-values", "2560x1920");
        parameters.set("preview-size-values", "640x480");
        parameters.set("focal-length", "4.0");
        device.setParameters(parameters);
        device.release();
        CredHandlingDistrict district = new CredHandlingDistrict();
        district.setCode("510100000");
        district.setName("成都");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShootingActivity.class)
                .putExtra("extra_cert_type_base_id", "C07")
                .putExtra("extra_cert_type_bg_color", 2)
                .putExtra("extra_district", district);
        return Robolectric.buildActivity(ShootingActivity.class, intent).setup().get();
    }

    @Test
    public void shootingScreenOpensCameraAndShowsFramingGuides() throws Exception {
        ShootingActivity activity = startShooting();
        ExtendSurfaceView preview = (ExtendSurfaceView) activity.findViewById(R.id.as_esv_previewer);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        for (int i = 0; i < 500 && ReflectionHelpers.getField(activity, "cameraDevice") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull("camera opened for framing", ReflectionHelpers.getField(activity, "cameraDevice"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.as_athiv_aim).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.smcp_iv_takephoto).getVisibility());
        activity.finish();
    }

    @Test
    public void originalPhotoThumbnailOpensLoginFirstThenTheAlbum() {
        ShootingActivity activity = startShooting();
        View thumbnail = activity.findViewById(R.id.smcp_iv_my_original_photo);

        thumbnail.performClick();
        assertEquals(OnlyWxAuthorizedLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RemWxAuthorizedPrefEver.getInstance().saveNickName("证件照用户");
        thumbnail.performClick();
        assertEquals(MyOriginalPhotosActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.finish();
    }
}
