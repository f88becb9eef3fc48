/*
 * Dialog themed with the at_dialog style at construction that inflates the progress_dialog layout
 * in onCreate, so its view exists once it is first shown.
 */
package com.quaroren.asynctask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, ResourceIds.Style.at_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.progress_dialog);
    }
}
