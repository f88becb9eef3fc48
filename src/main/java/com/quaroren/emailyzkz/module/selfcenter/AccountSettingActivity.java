/*
 * Opens account settings by writing AccountSettingFragment's class name into the launching
 * intent's "cls" extra for EmptyActivity to host.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.os.Bundle;

import com.quaroren.emailyzkz.common.EmptyActivity;

/**
 * 账户设置页面（SelfCenterActivity 打开）：由 EmptyActivity 承载 AccountSettingFragment。
 */
public class AccountSettingActivity extends EmptyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the extra is already on the intent while the parent
        // class creates the screen.
        getIntent().putExtra("cls", AccountSettingFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
