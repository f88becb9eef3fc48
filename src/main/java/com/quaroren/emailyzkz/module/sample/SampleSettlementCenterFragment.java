/*
 * Shows the sample settlement screen: a pay option that opens a dialog, a step navigation bar, and
 * a banner with back navigation. Its routing mirrors the handle-result screen. Each jump starts
 * EmptyActivity with the target fragment's class name under "cls", carries "extra_index" along,
 * forwards the result and finishes this activity. RemPrefEver.isRestartCred() chooses which step
 * enum both marks the bar and maps taps to routes. Result code 16711681 ends this screen and
 * passes the code back, whether it is set after the dialog is confirmed or received from a started
 * screen.
 */
package com.quaroren.emailyzkz.module.sample;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationCredAgainEnum;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.uicomponent.dialog.MessageDialog;

public class SampleSettlementCenterFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {

    /**
     * Current step's ordinal in the selected step enum, read in onCreate from the host intent,
     * with 0 when the extra is absent.
     */
    private int extraIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extraIndex = getActivity().getIntent().getIntExtra("extra_index", 0);
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_sample_settlement_center);
        contentView = stub.inflate();

        // Tapping the pay row only shows the sample dialog; its confirm action finishes with
        // result code 16711681, and no payment call is made here.
        LinearLayout wxPayBtn = (LinearLayout) contentView.findViewById(R.id.sbp_btn_wxpay);
        wxPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        NavigationBarView navigationBarView = (NavigationBarView) contentView.findViewById(R.id.fssc_NavigationBarView);
        // extraIndex is used as an ordinal, e.g. 1 marks the second constant of whichever enum the
        // flag selects; the second argument 1 is passed as given.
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
                    // In the restart flow only ORDER_PAY reacts, reopening this same screen; an
                    // out-of-range index becomes null and the tap is ignored.
                    NavigationCredAgainEnum staticOperaEnum = index < normalProcessEnums.length? normalProcessEnums[index] : null;
                    if(staticOperaEnum != null){
                        switch (staticOperaEnum){
                            case ORDER_PAY: openSettlementCenter(); break;
                            default: break;
                        }
                    }
                }else {
                    NavigationNormalProcessEnum[] normalProcessEnums = NavigationNormalProcessEnum.values();
                    NavigationNormalProcessEnum staticOperaEnum = index < normalProcessEnums.length? normalProcessEnums[index] : null;
                    if(staticOperaEnum != null){
                        switch (staticOperaEnum){
                            // The normal flow also offers TAKEN, which records through
                            // setIsClickTaken and finishes, and SUBMIT_PROCESSING, which goes to
                            // the handle-result screen.
                            case TAKEN: clearIndexAndFinish(); break;
                            case SUBMIT_PROCESSING: openHandleResult(); break;
                            case ORDER_PAY: openSettlementCenter(); break;
                            default: break;
                        }
                    }
                }
            }
        });

        View dis = contentView.findViewById(R.id.fssc_bll_bottom);
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes the click so it does not reach the views below
            }
        });
    }


    private void clearIndexAndFinish(){
        RemPrefEver.getInstance().setIsClickTaken("extra_index");
        getActivity().finish();
    }

    private void openHandleResult() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleHandleResultFragment.class.getName());
        intent.putExtra("extra_index", extraIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        getActivity().finish();
    }

    private void openSettlementCenter() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", extraIndex);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // FLAG_ACTIVITY_FORWARD_RESULT is set and this activity finishes straight after, so a
        // result set by the new screen reaches this screen's caller.
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_two_viewstub);

        bannerView = stub.inflate();

        ViewStub subViewStub = (ViewStub) bannerView.findViewById(R.id.viewStub1);

        subViewStub.setLayoutResource(R.layout.c_banner_onlyback);

        View bannerContent = subViewStub.inflate();
        TextView bannerTitle = TextView.class.cast(bannerContent.findViewById(R.id.txtTopBannerTitle));
        bannerTitle.setText(R.string.set_center);

        // Unlike the handle-result screen, the back button is found inside the inflated
        // sub-layout; tapping it finishes without a result.
        View backBtn = bannerContent.findViewById(R.id.btnBannerBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back finishes the activity, but true is returned for every key, so other keys
        // passed here are consumed as well.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A started screen reporting 16711681 makes this one report the same code and close; other
        // codes go to the base class.
        if (resultCode == 16711681) {
            returnResultAndFinish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void returnResultAndFinish(){
        // The code is set on the host activity before finish(), so the caller receives it when
        // this activity closes.
        getActivity().setResult(16711681);
        getActivity().finish();
    }

}
