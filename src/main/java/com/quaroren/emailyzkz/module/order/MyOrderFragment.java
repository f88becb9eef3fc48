/*
 * Runs the order list screen, which has two tabs and one child fragment per tab. The tab buttons
 * carry their index as a view tag. selectTab shows the child fragment at that index in the content
 * area and hides every other one. onCreate reads the activity intent's "billpayed" extra, and
 * initFragments uses it to choose the first tab: index 1 when it is true, index 0 otherwise. Child
 * fragments are registered with the fragment manager under their class name, so selecting a tab
 * again reuses the instance that was already added.
 */
package com.quaroren.emailyzkz.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prileria.layouts.BorderRadioButton;
import com.prileria.layouts.BorderRadioGroup;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends BannerOnePageFragment implements View.OnClickListener {
    private static final String TAG = MyOrderFragment.class.getName();

    private RadioGroup radioGroup;

    private BorderRadioButton noPayButton;
    private BorderRadioButton hasPayButton;
    //交费成功
    private boolean billPayed = false;
    public enum MyOrderResult {
        PAYED, GOHOME
    }
    //刷新子Fragment缓存子Fragment数组
    private List<Fragment> fragments;
    private int currentIndex;
    /**
     * The fragment that is shown now. The next selectTab hides it before it shows the new one.
     */
    private Fragment currentFragment;
    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.l_myorder);
        View rootView = stub.inflate();
        radioGroup = BorderRadioGroup.class.cast(rootView.findViewById(R.id.l_myorder));
        noPayButton = (BorderRadioButton) rootView.findViewById(R.id.l_myorder_for_NoPay);
        noPayButton.setOnClickListener(this);
        // The tag is the index into fragments that onClick passes to selectTab, so tags 0 and 1
        // must match the order in initFragments.
        noPayButton.setTag(0);
        hasPayButton = (BorderRadioButton) rootView.findViewById(R.id.l_myorder_for_HasPay);
        hasPayButton.setOnClickListener(this);
        hasPayButton.setTag(1);
        // Must run after both buttons are looked up, because selectTab sets their checked state.
        initFragments();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The flag keeps its default of false unless the extra is present, so tab 0 opens by
        // default.
        if (intent.hasExtra("billpayed")) {
            billPayed = intent.getBooleanExtra("billpayed",false);
        }
    }

    private void initFragments() {

        // The order of adding sets the tab index: MyOrderNoPayFragment is 0 and
        // MyOrderHasPayFragment is 1.
        fragments = new ArrayList<Fragment>(2);
        fragments.add(new MyOrderNoPayFragment());
        fragments.add(new MyOrderHasPayFragment());
        if(billPayed){
            selectTab(1);
        }else{
            selectTab(0);
        }
    }

    @Override
    public void onClick(View view) {
        selectTab((Integer) view.getTag());
    }

    /**
     * Shows the child at index and hides the others in one transaction. It looks each child up by
     * its class-name tag first, so an instance already in the manager is reused and not added
     * twice.
     */
    private void selectTab(int index) {
        currentIndex = index;
        noPayButton.setChecked(index == 0);
        hasPayButton.setChecked(index == 1);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // Also hides any other child the manager already holds under its class-name tag, even if
        // it is not currentFragment.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment other = getActivity().getSupportFragmentManager().findFragmentByTag(
                    fragments.get(i).getClass().getName());
            if (i != index && other != null) {
                fragmentTransaction.hide(other);
            }
        }
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                fragments.get(currentIndex).getClass().getName());
        if (fragment != null) {
            currentFragment = fragment;
        } else {
            currentFragment = fragments.get(currentIndex);
        }
        // The first display adds the fragment with its class name as the tag, which is the key the
        // lookups above use. Later displays only show it.
        if (!currentFragment.isAdded()) {
           fragmentTransaction.add(R.id.myorder_emptyContent, currentFragment, currentFragment.getClass().getName());
        } else {
            fragmentTransaction.show(currentFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * 设置头文件
     */
    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_second);
        View bannerView = stub.inflate();
        // The back arrow in the banner finishes the hosting activity.
        bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle)).setText(getActivity().getString(R.string.m_center_menu_mys_order));

    }
}
