/*
 * Shows the photo named by the uri_key extra full screen, and a tap on it finishes the host
 * activity.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CommonUtils;

public class AnalyseFailurePreviewFullScreenFragment extends Fragment {
    private static final String className = AnalyseFailurePreviewFullScreenFragment.class.getName();

    private Uri imageUri;
    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cert_preview_full_screen, container, false);
        imageView = (ImageView) view.findViewById(R.id.certPreviewFullScreenIv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Reads the host activity's intent, not fragment arguments: a missing intent throws, and a
        // missing or null uri_key leaves the image view empty.
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            throw new RuntimeException("intent ==null");
        }
        if (intent.hasExtra("uri_key")) {
            imageUri = intent.getParcelableExtra("uri_key");
        }
        if (imageUri!=null){
            // The bitmap is loaded directly in onCreateView, on the UI thread, each time the view
            // is created.
            imageView.setImageBitmap(CommonUtils.loadBitmapFromUri(imageUri, getActivity()));
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
