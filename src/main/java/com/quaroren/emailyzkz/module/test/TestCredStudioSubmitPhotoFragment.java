/*
 * Runs a simulated submission progress screen. onCreate reads the cert type and district from the
 * activity's intent and builds a SubmitProgressSimulator. inflateContent builds the views and
 * starts the simulator. Each progress value arrives through ProgressCallback, is stored in the
 * shared progress field, and is applied on the UI thread to the detail panel, the bar and the
 * percent label. The activity finishes with result 2 at 100 percent, 256 from the banner's right
 * button, or 4097 when the back-key dialog's giving-up listener runs.
 */
package com.quaroren.emailyzkz.module.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaroren.asynctask.runtime.ProgressErrorException;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.SubBannerDelegate;
import com.quaroren.emailyzkz.module.certsubmit.ProgressState;
import com.quaroren.emailyzkz.module.certsubmit.StudioSubmitDectManager;
import com.quaroren.emailyzkz.module.certsubmit.dialog.NotifyDialog;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TestCredStudioSubmitPhotoFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
    private GifImageView gifView;
    private View contentView;
    private NotifyDialog dialog;
    private TextView titleText;
    private TextView descriptionText;
    private TextView percentText;
    private ProgressBar progressBar;
    /**
     * Detail panel that receives every positive progress value alongside the bar; onDestroy must
     * release it.
     */
    private StudioSubmitDectManager progressPanel;
    /**
     * Last state pushed to the views; null until the first positive progress value, so the first
     * update always refreshes the image and texts.
     */
    private ProgressState state;

    private ViewStub gifStub;

    private DistrictCertType certType;
    private CredHandlingDistrict district;
    private SubmitProgressSimulator handler;

    /**
     * Written by onProgress on the simulator's calling thread and read later inside the UI
     * runnable, so the runnable may apply a newer value than the one that scheduled it.
     */
    private int progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves the field null; the keys must match what the launching code put
        // in the intent.
        Intent intent = getActivity().getIntent();
        certType = intent.getParcelableExtra("certType_key");
        district = intent.getParcelableExtra("distrit_key");

        // The simulator has to exist here, because inflateContent calls startLoading, which uses
        // it straight away.
        initHandler();
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.cred_studio_submit);

        contentView = stub.inflate();

        // The GIF stub is inflated first, so gifView can be found by the id of the inflated
        // layout.
        gifStub = (ViewStub) contentView.findViewById(R.id.css_img_progress);
        gifStub.setLayoutResource(R.layout.o_gifview);
        gifStub.inflate();

        gifView = (GifImageView) contentView.findViewById(R.id.o_gifview);
        titleText = (TextView) contentView.findViewById(R.id.css_tv_progress);
        descriptionText = (TextView) contentView.findViewById(R.id.css_tv_progress_descript);
        percentText = (TextView) contentView.findViewById(R.id.css_tv_progress_percent);
        progressBar = (ProgressBar) contentView.findViewById(R.id.css_pbar_progressbar);

        ViewStub dectStub = (ViewStub) contentView.findViewById(R.id.cred_studio_load_detail_layout);
        dectStub.setLayoutResource(R.layout.credcam_studio_submit_dect_layout);
        View panelView = dectStub.inflate();
        // The panel owns the inflated detail layout and gets each progress value from the
        // callback.
        progressPanel = new StudioSubmitDectManager(getActivity(), panelView);

        // Starting only after every view is looked up means a callback cannot touch a null view.
        startLoading();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * All three views take their resource ids from the current state, so state must be set before
     * this call.
     */
    private void updateProgressViews() {
        gifView.setImageResource(state.getDrawableid());
        titleText.setText(state.getTitleId());
        descriptionText.setText(state.getDescriptionId());
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = stub.inflate();

        ViewStub vstub1 = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        vstub1.setLayoutResource(R.layout.c_banner_twobtn);
        View stub1 = vstub1.inflate();
        stub1.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ImageView btnRight = (ImageView) stub1.findViewById(R.id.btnBannerRight);
        btnRight.setImageResource(R.drawable.error03);
        stub1.findViewById(R.id.btnBannerRight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Result 256 marks the banner's right-button exit, as opposed to 2 on completion
                // and 4097 on giving up.
                getActivity().setResult(256);
                getActivity().finish();
            }
        });
        TextView title = (TextView) stub1.findViewById(R.id.txtTopBannerTitle);
        title.setText(R.string.cert_handle_state);

        ViewStub vstub2 = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        vstub2.setLayoutResource(R.layout.c_banner_sub);
        View stub2 = vstub2.inflate();

        new SubBannerDelegate(stub2).highlightStep(SubBannerDelegate.Step.HANDLE);
    }

    private void startLoading() {
        // The listener is set before start so that no early progress value is missed.
        handler.setProgressListener(new ProgressCallback());
        handler.start();
    }

    private void initHandler() {
        handler = new SubmitProgressSimulator(certType, district, getActivity());
    }

    /**
     * Examples: 10 shows the upload state and "10%"; 15 switches to the handle state; 100 shows
     * the handle state and then finishes with result 2.
     */
    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");

        // below 15% the photo is still being uploaded
        if (progress < 15) showUploadState();
        else showHandleState();

        if (progress == 100) finishWithResult();
    }

    protected void showHandleState() {
        // The views are refreshed only when the state changes, not on every percent step.
        if (state == null || !state.equals(ProgressState.handle)) {
            state = ProgressState.handle;
            updateProgressViews();
        }
    }

    protected void showUploadState() {
        if (state == null || !state.equals(ProgressState.upload)) {
            state = ProgressState.upload;
            updateProgressViews();
        }
    }

    private void finishWithResult() {
        getActivity().setResult(2);
        getActivity().finish();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentActivity activity = getActivity();
            if (dialog == null) {
                dialog = new NotifyDialog(activity, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    // This listener stops the simulator before finishing, so no further progress
                    // reaches a closing activity; the first listener only dismisses, and progress
                    // goes on.
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handler.stop();
                        getActivity().setResult(4097);
                        getActivity().finish();
                    }
                }) {
                    // initViews is overridden to do nothing.
                    protected void initViews() {
                    }
                };
                dialog.setSureText(getString(R.string.carryOn));
                dialog.setCancelText(getString(R.string.giveUp));
                dialog.setFirstContent(getString(R.string.s_alert_content_commit1));
                dialog.setSecondContent(getString(R.string.s_alert_content_commit2));
            }

            dialog.show();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Frees the GIF's native frame buffer, which the garbage collector does not reclaim
        // promptly.
        GifDrawable gifdrawable = (GifDrawable) gifView.getDrawable();
        if (gifdrawable != null) gifdrawable.recycle();

        progressPanel.onDestroy();
        // Stopping the simulator here ends progress callbacks once the fragment is destroyed.
        handler.stop();
        super.onDestroy();
    }

    /**
     * Only onProgress does work; the dialog-style methods are empty, and shouldDismissOnSuccess
     * returns false.
     */
    class ProgressCallback implements ProgressView<Integer> {
        @Override
        public boolean shouldDismissOnSuccess() {
            return false;
        }

        @Override
        public void showError(ProgressErrorException e) {
        }

        @Override
        public void show() {
        }

        @Override
        public void onProgress(Integer result) {
            progress = result;

            // While the fragment is hidden, the value is still recorded but the views are not
            // updated.
            if (!isVisible()) return;

            FragmentActivity activity = getActivity();
            if (activity == null) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A value of zero or less is ignored, so the views keep their first state
                    // until progress is positive.
                    if (progress > 0) {
                        progressPanel.onProgress(progress);
                        updateProgress(progress);
                    }
                }
            });
        }

        @Override
        public void dismiss() {
        }

        @Override
        public boolean isShowing() {
            return false;
        }

        @Override
        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        }
    }
}
