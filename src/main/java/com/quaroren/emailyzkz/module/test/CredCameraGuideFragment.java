/*
 * Hosts a two-step camera guide: a prepare screen, then a tip screen, each a fragment placed in
 * the content area below a title bar. onCreate keeps the screen on and reads both id arrays from
 * the host activity's intent. onActivityCreated inflates the title bar and then shows the prepare
 * step. Finishing that step or tapping skip hides the title bar and swaps in the tip step, while
 * the back button finishes the activity.
 */
package com.quaroren.emailyzkz.module.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Toast;

import com.quaroren.emailyzkz.R;
import com.quaroren.speech.TtsHelper;

public class CredCameraGuideFragment extends Fragment {

    protected View guideView;
    private View skipButton;
    private View backButton;

    private int[] prepareGuideIds;
    private int[] tipGuideIds;

    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getActivity().getIntent();
        // getIntArrayExtra returns null when an extra is absent, and that null is passed on to the
        // guide fragments.
        this.prepareGuideIds = intent.getIntArrayExtra("extra_prepare_guide");
        this.tipGuideIds = intent.getIntArrayExtra("extra_tip_guide");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.credcam_guide_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title bar must be inflated before showGuide runs so that guideView is set; otherwise
        // showGuideView does nothing.
        initTitleBar(ViewStub.class.cast(getView().findViewById(R.id.fpo_titlebar)));

        showGuide();

        super.onActivityCreated(savedInstanceState);
    }

    protected void showGuide() {
        showPrepareGuide();
    }

    private void showTipGuide() {
        hideGuideView();// 隐藏当前导航栏
        switchFragment(new CredCameraGuideTipFragment(tipGuideIds));
    }

    private void showPrepareGuide() {
        showGuideView();// 显示当前导航栏
        // The finish listener leads to the tip step, the same path the skip button takes.
        switchFragment(new CredCameraGuidePrepareFragment(prepareGuideIds,
                new CredCameraGuidePrepareFragment.FinishListener() {
                    @Override
                    public void onFinish() {
                        goToTipGuide();
                    }
                }));
    }

    private void switchFragment(Fragment fragment) {
        currentFragment = fragment;
        // Uses this fragment's own FragmentManager, so fpo_content must exist in the activity's
        // current layout. Only an enter animation is set; the exit animation is 0.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, 0);
        try {
            // If replace throws, a toast is shown and the transaction is still committed, without
            // the replacement.
            transaction.replace(R.id.fpo_content, currentFragment);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "instant fragment failed ", Toast.LENGTH_SHORT).show();
        }
        transaction.commit();
    }

    protected void initTitleBar(ViewStub titleBar) {
        titleBar.setLayoutResource(R.layout.credcam_guide_top_title);
        // ViewStub.inflate swaps the stub for the inflated layout, so it can run only once per
        // created view.
        guideView = titleBar.inflate();
        skipButton = guideView.findViewById(R.id.skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToTipGuide();
            }
        });
        backButton = guideView.findViewById(R.id.cgtt_back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        skipButton.setVisibility(View.VISIBLE);
    }

    private void hideGuideView() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    private void showGuideView() {
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    private void goToTipGuide() {
        showTipGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops TtsHelper output whenever the fragment leaves the foreground.
        TtsHelper.getInstance().stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
