/*
 * Acts as a base fragment that inflates a common layout holding two ViewStubs. Once the activity
 * exists, it asks the subclass to fill the title-bar stub first and then the content stub.
 * Subclasses decide what to inflate and may keep the results in bannerView and contentView.
 */
package com.quaroren.emailyzkz.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quaroren.emailyzkz.R;

public abstract class BannerOnePageFragment extends Fragment {
    protected View bannerView;
    protected View contentView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.credcam_bannerfragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        View view = getView();

        // The banner is inflated before the content, so inflateContent can rely on views the
        // banner step has already stored.
        inflateBanner(ViewStub.class.cast(view.findViewById(R.id.fpo_titlebar)));
        inflateContent(ViewStub.class.cast(view.findViewById(R.id.fpo_content)));

        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void inflateBanner(ViewStub viewStub);

    protected abstract void inflateContent(ViewStub viewStub);
}
