package com.quaroren.emailyzkz.authorized.weixin;

import android.os.Bundle;

import com.quaroren.emailyzkz.auth.OrderWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;

/**
 * Hosts {@link OrderWxAuthorizedLoginFragment}, which sets this Activity's result and finishes it.
 */
public class OrderWxAuthorizedLoginActivity extends EmptyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so EmptyActivity finds the fragment class. The fragment sets
        // the result and finishes this Activity.
        getIntent().putExtra("cls", OrderWxAuthorizedLoginFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
