/*
 * Shows a dialog that tells the user where to get an electronic photo and offers description, scan
 * and close actions. onCreate inflates the layout, builds the address line from a resource title
 * plus the scan URL saved in RemPrefEver, and wires three click handlers. Description and scan
 * taps go to the ElectricPhotoListener together with this dialog, while the close icon dismisses
 * the dialog directly.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.uicomponent.dialog.BaseDialog;

public class ElectricPhotoDialog extends BaseDialog{
    private ElectricPhotoListener listener;
    private  Context context;

    public ElectricPhotoDialog (Context context,  ElectricPhotoListener l){
        super(context, R.style.dialogTransparent);
        this.listener = l;
        // Kept so onCreate can read string resources after construction.
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_eletrict_photot_dialog);
        TextView tv = (TextView)findViewById(R.id.get_electrict_photo_getElectricUrl);
        String strUrlTitle = context.getResources().getString(R.string.order_details_get_electric_pic_url_title);
        String url = RemPrefEver.getInstance().getScanUrl();
        // Falls back to a fixed resource string when the stored URL is null or empty, so the line
        // never ends with a blank after the title.
        strUrlTitle += TextUtils.isEmpty(url) ? context.getResources().getString(R.string.order_details_get_electric_pic_url) : url;
        tv.setText(strUrlTitle);
        findViewById(R.id.get_electrict_photo_getElectricPicDescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    // Passes the dialog itself; this handler does not dismiss it, so closing after
                    // a description or scan tap is left to the listener.
                    listener.onDescriptionClick(ElectricPhotoDialog.this);
                }
            }
        });

        findViewById(R.id.get_electrict_photo_getElectricPicScanBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onScanClick(ElectricPhotoDialog.this);
                }
            }
        });

        findViewById(R.id.get_electrict_photo_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElectricPhotoDialog.this.dismiss();
            }
        });
    }

    public static interface ElectricPhotoListener{
        public void onDescriptionClick(ElectricPhotoDialog d);
        public void onScanClick(ElectricPhotoDialog d);

    }
}
