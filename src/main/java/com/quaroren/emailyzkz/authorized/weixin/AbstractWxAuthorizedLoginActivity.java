/*
 * Subclasses get a WeChat login screen by overriding the inherited hooks. onCreate names
 * LoginFragment as the content fragment, and the fragment forwards its text binding, authorization
 * start, back and bind-success steps to the hosting activity.
 */
package com.quaroren.emailyzkz.authorized.weixin;

import android.os.Bundle;
import android.widget.TextView;

import com.quaroren.authorized.weixin.AbstractAuthorizedLoginFragment;
import com.quaroren.authorized.weixin.AbstractWxAuthorizedLoginFragment;

/**
 * WeChat login screen as an Activity: hosts {@link LoginFragment}, which runs the WeChat
 * authorization and bind, and hands each step to the Activity hooks.
 */
public abstract class AbstractWxAuthorizedLoginActivity extends AbstractAuthorizedLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the extra is already present when the base class runs.
        getIntent().putExtra("cls", LoginFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    public static class LoginFragment extends AbstractWxAuthorizedLoginFragment {
        /**
         * Casts on every call, so the fragment works only inside an
         * AbstractAuthorizedLoginActivity; getActivity() is null while the fragment is detached.
         */
        private AbstractAuthorizedLoginActivity host() {
            return (AbstractAuthorizedLoginActivity) getActivity();
        }

        @Override
        protected AbstractAuthorizedLoginFragment bindContentText(TextView textView) {
            // The host fills the text first, then the parent's binding runs and its return value
            // is passed back.
            host().bindContentView(textView);
            return super.bindContentText(textView);
        }

        @Override
        protected void onBeforeAuth() {
            host().onAuthorizeStart();
        }

        @Override
        protected void onBack() {
            host().onCancelLogin();
        }

        @Override
        protected void onBindSuccess() {
            host().onAuthorizedSuccess();
        }
    }
}
