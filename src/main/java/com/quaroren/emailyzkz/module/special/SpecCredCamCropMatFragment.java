/*
 * Screen that crops a captured photo Mat to a standard credential layout and uploads it. onCreate
 * takes the Mat handed over through the intent's native address, and inflateContent wires the
 * buttons and the crop viewer and then starts a face-based crop. The viewer reports back through
 * cropListener: load start leaves fullscreen and reveals the banner and bottom panel, while crop
 * errors swap the buttons for a single retake button. The next-step button uploads a clone of the
 * viewer's standard crop in a SpecUploadPhotosTask and finishes the activity on success. The
 * retake buttons finish the activity directly, while the back key goes through a confirm dialog.
 */
package com.quaroren.emailyzkz.module.special;

import com.quaroren.emailyzkz.module.camera.MatHandover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity.BackKeyHandler;
import com.quaroren.opencv.support.CredEvaluateCropViewer;
import com.quaroren.opencv.support.OffsetListener;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.util.TaskUtils;

import org.opencv.core.Mat;

public class SpecCredCamCropMatFragment extends BannerOnePageFragment implements BackKeyHandler
{
    private View retakeButton, bottomPanel;

    private TextView topHint;

    private TextView nextStepButton;

    private View retakeFailButton;

    private CredEvaluateCropViewer cropViewer;

    /**
     * Kept so onDestroy can cancel an upload that is still running.
     */
    private ProgressAsyncTask<Void,Integer,?> uploadTask;

    private Handler handler = new Handler();

    /**
     * Set true at start and on load complete, and false on progress and on every reported failure.
     */
    private boolean cropSuccess = true;


    /**
     * Stays null when the intent carries no address, and then no crop is started.
     */
    private Mat capturedMat;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The Mat is passed by native address under the extra "native_obj_addr"; 0 means none was
        // handed over.
        long nativeMatObj=this.getActivity().getIntent().getLongExtra("native_obj_addr", 0);
        if(nativeMatObj!=0){
            capturedMat=MatHandover.take(nativeMatObj);
        }
        // Fullscreen is set before super.onCreate and lifted later by exitFullscreen once the crop
        // starts loading.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void inflateContent(ViewStub stub)
    {
        stub.setLayoutResource(R.layout.spec_credcam_crop_mat);
        contentView = stub.inflate();
        cropViewer = CredEvaluateCropViewer.class.cast(contentView.findViewById(R.id.ccm_evaluate_viewer));
        bottomPanel = contentView.findViewById(R.id.ccm_ll_bottompanel);
        retakeButton = contentView.findViewById(R.id.ccm_btn_retakephotograph);
        retakeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retaking just finishes this activity, returning to the screen that started it.
                SpecCredCamCropMatFragment.this.getActivity().finish();

            }
        });
        nextStepButton = (TextView) contentView.findViewById(R.id.ccm_btn_nextstep);

        nextStepButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //上传原始证件照
                uploadOriginal(cropViewer.getMatStandardCred());
            }
        });

        retakeFailButton = contentView.findViewById(R.id.ccm_btn_retakephotograph_for_fail);
        retakeFailButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SpecCredCamCropMatFragment.this.getActivity().finish();
            }
        });
        // Set before cropCapturedImage below, so callbacks from that crop reach cropListener.
        cropViewer.setListener(cropListener);

        topHint = (TextView) contentView.findViewById(R.id.tv_top_hint);

        // The crop starts only after every view is bound, since the listener's callbacks touch
        // bottomPanel, bannerView and the buttons.
        if(capturedMat!=null){
            cropCapturedImage();
        }

    }

    @Override
    protected void inflateBanner(ViewStub stub)
    {
        stub.setLayoutResource(R.layout.c_banner_onlyback);
        bannerView = stub.inflate();
        // The banner's back button is hidden; leaving goes through the retake buttons or the back
        // key.
        bannerView.findViewById(R.id.btnBannerBack).setVisibility(View.GONE);
        TextView titleTextView = (TextView) bannerView.findViewById(R.id.txtTopBannerTitle);
        titleTextView.setText(R.string.submit);
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onStop()
    {
        super.onStop();

    }


    @Override
    public void onResume()
    {
        // Re-enabled on each resume, before super.onResume.
        nextStepButton.setEnabled(true);
        super.onResume();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        Log.w("TestModeCredCamCropMatFragment", "on detroy");
        // Recycles the viewer and cancels the upload; uploadTask is still null if no upload was
        // started.
        cropViewer.recycle();
        TaskUtils.cancelTask(uploadTask, "TestModeCredCamCropMatFragment");
        super.onDestroy();

    }

    @Override
    public void onLowMemory()
    {
        Log.w("TestModeCredCamCropMatFragment", "low Memory");
        super.onLowMemory();

    }



    private void cropCapturedImage()
    {
        // An empty Mat is never passed to the viewer.
        if(!capturedMat.empty())
           cropViewer.startCropByFace(capturedMat,false);
    }

    /**
     * onLoadStart reveals the UI and onLoadComplete marks success. onLoadError and onFaceLeft also
     * switch to the retake-only layout, while the other face callbacks only log and clear
     * cropSuccess.
     */
    private OffsetListener cropListener = new OffsetListener()
    {
        @Override
        public void onLoadStart()
        {
            animateCroppedFinish();
        }

        @Override
        public void onProgress(int percent)
        {
            cropSuccess = false;
        }

        @Override
        public void onLoadProgressDone()
        {

        }

        @Override
        public void onLoadFailed(FailReason failReason)
        {

        }

        @Override
        public void onLoadComplete()
        {
            cropSuccess = true;
        }

        @Override
        public void onLoadError(Exception e)
        {
            cropSuccess = false;
            showRetakeButtons();
        }

        @Override
        public void onLoadCancelled()
        {

        }

        @Override
        public void onFaceTop(int heightPixel)
        {
            Log.w("TestModeCredCamCropMatFragment", "onFailForeBackground:" + heightPixel);
            cropSuccess = false;

        }

        @Override
        public void onFaceWidth(int widthPixel)
        {
            Log.w("TestModeCredCamCropMatFragment", "onFailImageQuality:" + widthPixel);
            cropSuccess = false;

        }

        @Override
        public void onFaceBottom(int bottomPixel)
        {
            Log.w("TestModeCredCamCropMatFragment", "onFailMatting:" + bottomPixel);
            cropSuccess = false;
        }

        @Override
        public void onFaceRight(int rightPixel)
        {
            Log.w("TestModeCredCamCropMatFragment", "onFailEdge:" + rightPixel);
            cropSuccess = false;
        }

        @Override
        public void onFaceLeft(int leftPixel)
        {
            Log.w("TestModeCredCamCropMatFragment", "onFailManufactureCrop err:" + leftPixel);
            cropSuccess = false;
            showRetakeButtons();

        }
    };

    /**
     * Posted through runOnUiThread so it works from whatever thread the viewer reports on; it
     * leaves the fail retake button as the only visible action.
     */
    private void showRetakeButtons()
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                retakeButton.setVisibility(View.GONE);
                nextStepButton.setVisibility(View.GONE);
                retakeFailButton.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * Leaves fullscreen, starts the bottom panel's slide-up over 2000 ms and makes the banner and
     * bottom panel visible.
     */
    private void animateCroppedFinish()
    {
        Log.w("TestModeCredCamCropMatFragment", "animateCroppedFinish");
        exitFullscreen();
        Animation reqProAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
        reqProAnim.setDuration(1000);

        // animation for bottom panel
        Animation ani_bot = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
        ani_bot.setDuration(2000);
        bottomPanel.startAnimation(ani_bot);

        Animation ani_top_hint = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
        ani_top_hint.setDuration(1500);

        setViewsVisibility(View.VISIBLE);

    }

    private void exitFullscreen()
    {

        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN in the attributes and reapplying them brings back the status
        // bar; FLAG_LAYOUT_NO_LIMITS is cleared too, so layout respects the system bars again.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setViewsVisibility(int visibility)
    {

        bannerView.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
        // topHint changes only when hiding; showing leaves its current visibility alone.
        if (visibility != View.VISIBLE)
        {
            topHint.setVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // showConfirmDialog shows the dialog and returns true, so for the back key this branch is
        // skipped and false is returned. The activity then finishes only if the user cancels in
        // the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !showConfirmDialog(this.getString(R.string.credcam_crop_return_to_take)))
        {
            getActivity().finish();
            return true;
        }
        return false;
    }

    private boolean showConfirmDialog(String message)
    {
        final QuarorenConfirmDialog exitDialog = new QuarorenConfirmDialog(this.getActivity(), message, new QuarorenConfirmDialog.ConfirmDialogListener()
        {
            @Override
            public void onConfirm(View view)
            {
            }

            @Override
            public void onCancel(View view)
            {
                // Cancel finishes the activity; confirm does nothing here, keeping the user on
                // this screen.
                SpecCredCamCropMatFragment.this.getActivity().finish();
            }

        });
        exitDialog.show();
        return true;
    }

    private void uploadOriginal(Mat mat){
        // A null or empty crop uploads nothing.
        if(mat!=null&&!mat.empty()){
            // mat.clone() gives the task its own deep copy of the pixels, so later changes to the
            // viewer's Mat don't affect the upload.
            SpecUploadPhotosTask task = new SpecUploadPhotosTask(getActivity(), getResources(), "TestModeCredCamCropMatFragment", mat.clone(), new ResultListener<Long>()
            {
                @Override
                public void onResult(Executable<Long> executable, Long result)
                {
                    // A null result is treated as 0, the failure case: null gives 0 and the
                    // failure toast, while any nonzero id shows success and finishes the activity.
                    long credorignalID = result == null ? 0 : result;
                    if (credorignalID == 0)
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.upload_credorignal_fail), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        Toast.makeText(getActivity(), getResources().getString(R.string.upload_credorignal_success), Toast.LENGTH_SHORT).show();
                        SpecCredCamCropMatFragment.this.getActivity().finish();

                    }
                    Log.w("TestModeCredCamCropMatFragment", "upload credOrignal success:" + credorignalID);
                }
            }, true);
            uploadTask = task;
            task.start();
        }
    }

}
