/*
 * Shows a borderless explanation panel anchored to the bottom of the screen at full width, using
 * the app's dialog style and a slide animation. Its confirm button only dismisses the dialog.
 */
package com.quaroren.emailyzkz.module.settlementcenter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.quaroren.emailyzkz.R;

public class ExplainDialog {
	private Dialog dialog;
	public ExplainDialog(Context context) {
		dialog = new AlertDialog.Builder(context,R.style.dialog).create();
	}
	
	public void show(){
		// The dialog is shown first so that the custom layout set on its window below replaces the
		// AlertDialog's own content instead of being overwritten when it is created.
		dialog.show();
		Window window = dialog.getWindow();
		
		LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = LayoutParams.FILL_PARENT;
		// Zero decor padding lets the full-width layout reach both screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER); 
		window.setAttributes(layoutParams);
		window.setContentView(R.layout.settle_service_explain_dialog_layout);
		window.setWindowAnimations(R.style.dialog_fromTopAndBottom);
		
		// The confirm button is looked up only after setContentView, because it lives in that
		// layout.
		Button button = (Button) window.findViewById(R.id.bt_confirm);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
}
