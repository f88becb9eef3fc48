/*
 * Switches between two order tabs inside one container. Each tab is a radio button whose tag holds
 * its index, and selectTab checks the matching button and shows the matching fragment. Fragments
 * are created on their first selection, added with the tags "tab0" and "tab1", and hidden rather
 * than removed so that their state survives switching. After recreation, selectTab finds the
 * existing fragments by tag instead of adding duplicates.
 */
package com.quaroren.emailyzkz.module.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

/**
 * 我的订单：未付款 / 已付款两个标签页（MyOrderUnpaidFragment / MyOrderHasPayFragment）。
 * "billpayed" 为 true 时打开已付款页；子页面自己设置结果（"ossuceess"）并结束本页。
 */
public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {
    private RadioButton noPayButton;
    private RadioButton hasPayButton;
    private final Fragment[] fragments = new Fragment[2];
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        TextView.class.cast(findViewById(R.id.txtTopBannerTitle)).setText(R.string.m_center_menu_mys_order);
        findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noPayButton = (RadioButton) findViewById(R.id.l_myorder_for_NoPay);
        hasPayButton = (RadioButton) findViewById(R.id.l_myorder_for_HasPay);
        // The tags hold the index that onClick passes to selectTab: 0 for unpaid, 1 for paid.
        noPayButton.setTag(0);
        hasPayButton.setTag(1);
        noPayButton.setOnClickListener(this);
        hasPayButton.setOnClickListener(this);
        selectTab(getIntent().getBooleanExtra("billpayed", false) ? 1 : 0);
    }

    @Override
    public void onClick(View view) {
        selectTab((Integer) view.getTag());
    }

    private void selectTab(int index) {
        noPayButton.setChecked(index == 0);
        hasPayButton.setChecked(index == 1);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Looking fragments up by tag recovers instances the FragmentManager restored after
        // recreation, such as a rotation, and every tab other than the selected one is hidden.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                fragments[i] = manager.findFragmentByTag("tab" + i);
            }
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            // On the first visit to a tab, index 0 creates the unpaid fragment and index 1 the
            // paid one.
            fragments[index] = index == 0 ? new MyOrderUnpaidFragment() : new MyOrderHasPayFragment();
            transaction.add(R.id.myorder_emptyContent, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        currentFragment = fragments[index];
        transaction.commit();
    }
}
