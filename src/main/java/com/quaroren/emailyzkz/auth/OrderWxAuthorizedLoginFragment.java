/*
 * A WeChat authorization login screen that carries a caller-supplied "target_tag" string through
 * the flow. onCreate reads the tag from the host activity's launch Intent. On bind success, or on
 * back when wxBound is set, the tag is returned unchanged in the result Intent with RESULT_OK.
 * Otherwise the activity finishes with RESULT_CANCELED and no data.
 */
package com.quaroren.emailyzkz.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quaroren.authorized.weixin.AbstractAuthorizedLoginFragment;
import com.quaroren.authorized.weixin.AbstractWxAuthorizedLoginFragment;
import com.quaroren.emailyzkz.R;

public class OrderWxAuthorizedLoginFragment extends AbstractWxAuthorizedLoginFragment {

    /**
     * This is null when the launch Intent has no "target_tag" extra, and the result Intent then
     * carries null under that key.
     */
    private String targetTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 目标tag，授权成功后原样返回 */
        targetTag = getActivity().getIntent().getStringExtra("target_tag");
    }

    @Override
    protected AbstractAuthorizedLoginFragment bindContentText(TextView textView) {
        textView.setText(getString(R.string.authorize_login_order));
        return super.bindContentText(textView);
    }

    @Override
    protected void onBack() {
        super.onBack();

        if (wxBound) {
            onBindSuccess();
        } else {
            /* 未授权 */
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    protected void onBindSuccess() {
        // super.onBindSuccess() is not called here, so this override only builds the result and
        // finishes.
        Intent i = new Intent();
        i.putExtra("target_tag", targetTag);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }


}
