/*
 * Builds in code a vertical layout with the cart item's certificate title and two buttons. Cancel
 * dismisses the dialog and calls onClose; continue dismisses it and calls onSubmit with the item's
 * photo number, thumbnail URI, enabled flag and title, together with the district and cert type
 * saved in RemPrefEver. A null item or certificate leaves the message empty and turns those values
 * into null or false.
 */
package com.quaroren.emailyzkz.module.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.shoppingcart.response.UserCartItem;

/**
 * Offers to go on with a photo already in the cart before shooting a new one. Closing it reports
 * onClose; going on hands the cart photo's cert params to onSubmit.
 */
public class CredDialog extends Dialog {

    public interface Callback {
        void onClose();

        void onSubmit(String photoNumber, CredHandlingDistrict district, DistrictCertType certType, Uri photoUri,
                boolean editable, String certTypeName);
    }

    public CredDialog(Context context, final Callback callback, final UserCartItem item) {
        // No layout resource is used; the views are created below and set as content at the end.
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        // Without an item or certificate the message view stays empty.
        if (item != null && item.getCertificate() != null) {
            message.setText(item.getCertificate().getTitle());
        }
        content.addView(message);
        Button close = new Button(context);
        close.setText(R.string.string_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClose();
            }
        });
        content.addView(close);
        Button submit = new Button(context);
        submit.setText(R.string.carryOn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Values are read when the button is pressed, not when the dialog is built.
                String title = item != null && item.getCertificate() != null ? item.getCertificate().getTitle() : null;
                // The thumbnail string is parsed into a Uri; a missing thumbnail gives null.
                Uri thumb = item != null && item.getThumb() != null ? Uri.parse(item.getThumb()) : null;
                // District and cert type come from the saved preferences, not from the cart item;
                // editable is false when the item is null.
                callback.onSubmit(item != null ? item.getPhotoNumber() : null,
                        RemPrefEver.getInstance().getCredHandlingDistrict(),
                        RemPrefEver.getInstance().getHomeDistrictCertType(), thumb,
                        item != null && item.isEnabled(), title);
            }
        });
        content.addView(submit);
        setContentView(content);
    }
}
