/*
 * A WeChat authorization login screen that shows its own prompt text and turns the outcome into a
 * result for its host activity. On bind success, or on back when wxBound is set, the activity
 * finishes with RESULT_OK; otherwise it finishes with RESULT_CANCELED. Neither path attaches a
 * data Intent.
 */
package com.quaroren.emailyzkz.auth;

import android.app.Activity;
import android.widget.TextView;

import com.quaroren.authorized.weixin.AbstractAuthorizedLoginFragment;
import com.quaroren.authorized.weixin.AbstractWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.R;

public class OnlyWxAuthorizedLoginFragment extends AbstractWxAuthorizedLoginFragment {

    @Override
    protected AbstractAuthorizedLoginFragment bindContentText(TextView textView) {

        // The text is set before the view goes to the base class, and whatever the base returns is
        // passed on.
        textView.setText(getString(R.string.authorize_login_only));
        return super.bindContentText(textView);
    }

    @Override
    protected void onBack() {
        super.onBack();

        // wxBound is read only after super.onBack() has run, so this branch sees
        // whatever state the base class leaves.
        if (wxBound) {
            // This reuses onBindSuccess, so an account that is already bound ends on the same
            // RESULT_OK-and-finish path as a fresh bind.
            onBindSuccess();
        } else {
			/* 未授权 */
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    protected void onBindSuccess() {
        // The base handling runs before finish(), because finish() ends the host activity.
        super.onBindSuccess();
        /* 成功 */
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
