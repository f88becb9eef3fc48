package com.quaroren.emailyzkz.authorized.weixin;

import android.widget.TextView;

import com.quaroren.emailyzkz.common.EmptyActivity;

/**
 * Login screen as an Activity: hosts a login fragment (EmptyActivity "cls") that reports its
 * steps to these hooks.
 */
public abstract class AbstractAuthorizedLoginActivity extends EmptyActivity {

    /** Fills the tip text above the login button. */
    protected AbstractAuthorizedLoginActivity bindContentView(TextView txtview) {
        // Returns this for chaining. By default the text view is left unchanged.
        return this;
    }

    /** The user agreed to the terms and pressed login. */
    protected void onAuthorizeStart() {
    }

    /** The user left the screen without logging in. */
    protected void onCancelLogin() {
    }

    /** The WeChat account is bound to the user. */
    protected void onAuthorizedSuccess() {
    }
}
