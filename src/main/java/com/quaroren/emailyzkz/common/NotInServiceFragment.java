/*
 * Fills the banner frame with a service-unavailable page. The content is the not_in_service_time
 * string with two styled ranges, and the banner shows a title with a home icon on the back button.
 * The back button finishes the activity with RESULT_OK and an empty Intent. onKeyDown returns true
 * for every key, so key presses routed through EmptyActivity are consumed without leaving the
 * page.
 */
package com.quaroren.emailyzkz.common;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

public class NotInServiceFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {

    @Override
    protected void inflateContent(ViewStub viewStub) {

        viewStub.setLayoutResource(R.layout.fragment_not_in_service);
        contentView = viewStub.inflate();

        TextView tv_content = TextView.class.cast(contentView.findViewById(R.id.tv_content));
        // A SpannableString is used so that the casts to Spannable below can attach styles.
        CharSequence s = new SpannableString(getActivity().getString(R.string.not_in_service_time));
        s.length();

        ((Spannable) s).setSpan(new TextAppearanceSpan(getActivity(), R.style.credcam_dialog_commom_textcolor), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Spannable) s).setSpan(new TextAppearanceSpan(getActivity(), R.style.credcam_dialog_highlights_textcolor), 4, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // BufferType.SPANNABLE keeps the spans attached to the text shown.
        tv_content.setText(s, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {

        viewStub.setLayoutResource(R.layout.c_banner_onlyback);
        View top = viewStub.inflate();
        TextView txtTitle = TextView.class.cast(top.findViewById(R.id.txtTopBannerTitle));
        txtTitle.setText(R.string.not_in_service_title);
        ImageButton btnBack = ImageButton.class.cast(top.findViewById(R.id.btnBannerBack));
        // Swaps the back button's image for the home icon; its click still finishes the activity.
        btnBack.setImageResource(R.drawable.home);

        top.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
