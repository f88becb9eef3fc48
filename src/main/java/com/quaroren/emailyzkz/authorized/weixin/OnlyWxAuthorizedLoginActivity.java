package com.quaroren.emailyzkz.authorized.weixin;

import android.os.Bundle;

import com.quaroren.emailyzkz.auth.OnlyWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;

/**
 * Hosts {@link OnlyWxAuthorizedLoginFragment}, which sets this Activity's result and finishes it.
 */
public class OnlyWxAuthorizedLoginActivity extends EmptyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so EmptyActivity finds the fragment class. The fragment sets
        // the result and finishes this Activity.
        getIntent().putExtra("cls", OnlyWxAuthorizedLoginFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
