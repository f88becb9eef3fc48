/*
 * A progress dialog that cannot be cancelled and shows a message, inflating its layout in onCreate
 * and sizing its window to 90% of the screen width. A message may be set before or after the view
 * exists and from any thread; it is kept in a field and shown once the text view is available.
 */
package com.quaroren.opencv.support;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.dialog.BaseDialog;
import com.quaroren.util.TaskUtils;

public class ProgressDialog extends BaseDialog {
	private String message;
	private View progressView;
	private TextView messageView;

	public ProgressDialog(Context context) {
		super(context, ResourceIds.StyleIds.dialogHalfTransparent);
		// Not cancelable, so back presses and outside touches do not close it.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the views are looked up before super.onCreate runs.
		setContentView(ResourceIds.LayoutIds.credcam_crop_progress_message);
		progressView = findViewById(ResourceIds.IdIds.ccpm_rgr_view);
		messageView = (TextView) findViewById(ResourceIds.IdIds.ccpm_tv_message);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// Shows any message that was set before the text view existed.
		refreshMessage();
		super.onStart();
	}

	public void setMessage(String message) {
		this.message = message;
		refreshMessage();
	}

	public void setMessageDeferred(String message) {
		this.message = message;
		refreshMessage();
	}

	private void refreshMessage() {
		// Before onCreate there is no view yet; onStart shows the message then.
		if (message != null && messageView != null) {
			if (TaskUtils.isMainThread()) {
				showText(message);
			} else {
				// Off the main thread, the update is posted through the text view's handler. The
				// runnable reads the field when it runs, so the latest message wins, and nothing
				// is posted while the view has no handler.
				Handler handler = messageView.getHandler();
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showText(ProgressDialog.this.message);
						}
					});
				}
			}
		}
	}

	protected void showText(String text) {
		messageView.setText(text);
	}

	@Override
	protected void applyWindowSize() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The width is 90% of the screen width, and the height wraps the content.
		layoutParams.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.9);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}
}
