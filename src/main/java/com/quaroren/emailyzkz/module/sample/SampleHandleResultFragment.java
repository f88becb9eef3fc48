/*
 * Shows the sample result screen of a step flow, with a navigation bar, a pay button and a
 * next-shot button, and routes the user to other sample screens. Each route starts EmptyActivity
 * with the target fragment's class name under "cls" and the same "extra_index". It adds
 * FLAG_ACTIVITY_FORWARD_RESULT and finishes the current activity, so a result set further along
 * reaches whoever started the first screen. The flag from RemPrefEver.isRestartCred() picks which
 * of two step enums both marks the bar and decodes taps. Result code 16711681, set by
 * returnResultAndFinish or received in onActivityResult, closes this screen and passes the same
 * code back.
 */
package com.quaroren.emailyzkz.module.sample;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.uicomponent.dialog.MessageDialog;

public class SampleHandleResultFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {

    private Button payButton, nextShootButton;
    /**
     * Position of the current step in the chosen step enum, read once in onCreate (0 when absent)
     * and forwarded unchanged to every screen this one opens.
     */
    private int extraIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the host activity's intent, not from fragment arguments, so whoever launches
        // this screen must put "extra_index" on the intent itself.
        extraIndex = getActivity().getIntent().getIntExtra("extra_index", 0);
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_sample_handle_result);
        contentView = stub.inflate();

        NavigationBarView navigationBarView = (NavigationBarView) contentView.findViewById(R.id.fshr_nvbv);
        // The same flag decides which enum marks the current step here and which enum decodes taps
        // in the listener below. extraIndex is used as an ordinal into that enum, e.g. 2 selects
        // the third constant.
        if(RemPrefEver.getInstance().isRestartCred()){
            navigationBarView.setNavigationCredAgainEnum(NavigationCredAgainEnum.values()[extraIndex], 1);
        }else {
            navigationBarView.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.values()[extraIndex], 1);
        }
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(RemPrefEver.getInstance().isRestartCred()){
                    NavigationCredAgainEnum[] normalProcessEnums = NavigationCredAgainEnum.values();
                    // An index past the enum's end maps to null, so that tap is ignored instead of
                    // throwing.
                    NavigationCredAgainEnum staticOperaEnum = index < normalProcessEnums.length? normalProcessEnums[index] : null;
                    if(staticOperaEnum != null){
                        switch (staticOperaEnum){
                            // Reopens this same screen in a new activity and finishes the current
                            // one.
                            case SUBMIT_PROCESSING: openHandleResult(); break;
                            case ORDER_PAY: openSettlementCenter(); break;
                            default: break;
                        }
                    }
                }else {
                    NavigationNormalProcessEnum[] normalProcessEnums = NavigationNormalProcessEnum.values();
                    NavigationNormalProcessEnum staticOperaEnum = index < normalProcessEnums.length? normalProcessEnums[index] : null;
                    if(staticOperaEnum != null){
                        switch (staticOperaEnum){
                            // Only the normal flow handles TAKEN: it records through
                            // setIsClickTaken and finishes without setting any result.
                            case TAKEN: clearIndexAndFinish(); break;
                            case SUBMIT_PROCESSING: openHandleResult(); break;
                            case ORDER_PAY: openSettlementCenter(); break;
                            default: break;
                        }
                    }
                }
            }
        });

        payButton = Button.class.cast(contentView.findViewById(R.id.chr_goTopay));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettlementCenter();
            }
        });

        // The next-shot button only shows the sample dialog; confirming it ends this screen with
        // result code 16711681.
        nextShootButton = Button.class.cast(contentView.findViewById(R.id.chr_nextShoot));
        nextShootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MessageDialog(getActivity(), getString(R.string.this_is_sample_img),
                        "", getString(R.string.return_real_flow), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        returnResultAndFinish();
                    }
                }
                ).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a started screen returns 16711681, this screen passes the same code on and closes;
        // any other code goes to the base class.
        if (resultCode == 16711681) {
            returnResultAndFinish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_two_viewstub);

        bannerView = stub.inflate();

        ViewStub subViewStub = (ViewStub) bannerView.findViewById(R.id.viewStub1);

        subViewStub.setLayoutResource(R.layout.c_banner_onlyback);

        TextView bannerTitle = TextView.class.cast(subViewStub.inflate().findViewById(R.id.txtTopBannerTitle));
        bannerTitle.setText(R.string.c_handle_result);

        // The back button is looked up in the whole banner view, which includes the inflated
        // sub-layout, and tapping it finishes without a result.
        ImageButton backButton = (ImageButton) bannerView.findViewById(R.id.btnBannerBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes for every key code passed in, not only Back, and returns true so the key counts
        // as handled.
        getActivity().finish();
        return true;
    }

    private void clearIndexAndFinish(){
        RemPrefEver.getInstance().setIsClickTaken("extra_index");
        getActivity().finish();
    }

    private void openHandleResult() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleHandleResultFragment.class.getName());
        intent.putExtra("extra_index", extraIndex);
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the new one. This
        // works because this activity finishes right after, so the new screen's setResult goes to
        // the original caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        getActivity().finish();
    }

    private void openSettlementCenter() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", extraIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        getActivity().finish();
    }

    private void returnResultAndFinish(){
        // The code is set on the host activity before finish(), so it reaches the caller when the
        // activity closes; with forwarded results that is the activity that started the flow.
        getActivity().setResult(16711681);
        getActivity().finish();
    }
}
