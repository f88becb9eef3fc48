/*
 * Shows a fixed photo-taking guidelines layout with a single confirm button that dismisses the
 * dialog.
 */
package com.quaroren.emailyzkz.module.certsubmit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaroren.emailyzkz.R;
import com.quaroren.uicomponent.dialog.BaseDialog;

/**
 * 拍照须知  dialog
 */
public class PhotoGuidelinesDialog extends BaseDialog {


    public PhotoGuidelinesDialog(Context context) {
        super(context, R.style.dialog);
    }

    private Button sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_photo_guidelines);
        sureButton = (Button) findViewById(R.id.btnSure);
        // No callback is offered, so the button's only effect is closing the dialog.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoGuidelinesDialog.this.dismiss();
            }
        });
    }
}
