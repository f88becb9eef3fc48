/*
 * Full-screen guide dialogs that cover the window and place one tappable view from their own
 * layout over the caller's anchor view, copying the anchor's size and margins. Subclasses set up
 * the window, call inflateContent with a layout, and then call alignToAnchor with the id of the
 * view to align. Tapping that view dismisses the dialog and then forwards the click to the
 * listener given at construction. onKeyDown does not call the Dialog implementation, so the
 * dialog's default key-down handling is skipped.
 */
package com.quaroren.emailyzkz.module.camera.guide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quaroren.emailyzkz.R;

public class GuideDialog extends Dialog {

	public static interface ClickListener {
		void onClick(View v);
	}

	private View contentView;
	private int screenWidth;
	private int screenHeight;

	private View anchorView;
	private ClickListener clickListener;
	
	public GuideDialog(View anchor, Context context, ClickListener clickListener){
		super(context, R.style.guidedialog);
		this.clickListener = clickListener;
		this.anchorView = anchor;
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag and the window size are both set before super.onCreate, so the
		// dialog is drawn over the status bar area from its first frame.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initWindow();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates with no parent, so the root layout params in the XML are not applied. The result is
	 * kept in contentView, which alignToAnchor reads, so this call must come first.
	 */
	protected View inflateContent(int contentId) {
		contentView = LayoutInflater.from(getContext()).inflate(contentId,
				null);
		setContentView(contentView);
		return contentView;
	}

	protected void initWindow() {
		Window window = getWindow();
		// The decor padding is cleared so that the MATCH_PARENT window reaches the screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;

		window.setAttributes(attributes);

		measureScreen();
	}

	/**
	 * Stores the default display size in pixels. If Display.getSize is missing at run time, the
	 * catch falls back to the older getWidth and getHeight calls.
	 */
	private void measureScreen() {
		Display dis = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point point = new Point();
		try {
			dis.getSize(point);
		} catch (NoSuchMethodError e) {
			point.x = dis.getWidth();
			point.y = dis.getHeight();
		}
		screenWidth = point.x;
		screenHeight = point.y;
	}

	/**
	 * The target's params are cast to RelativeLayout.LayoutParams and the anchor's to
	 * MarginLayoutParams, so the target must sit in a RelativeLayout. The target takes the
	 * anchor's right margin, either its bottom or its top margin as bottomMargin picks, and its
	 * current width and height. The anchor must already be laid out, or those sizes are 0. With a
	 * null anchor, only the click listener is set.
	 */
	protected void alignToAnchor(boolean bottomMargin, int res) {
		View target = contentView.findViewById(res);
		target.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing before the listener runs means that a listener which shows the next
				// guide does so after this one has closed.
				dismiss();
				clickListener.onClick(v);
			}
		});
		if (null != anchorView) {
			RelativeLayout.LayoutParams guideParams = (RelativeLayout.LayoutParams) target
					.getLayoutParams();
			ViewGroup.MarginLayoutParams anchorParams = (ViewGroup.MarginLayoutParams) anchorView
					.getLayoutParams();
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);
			guideParams.rightMargin = anchorParams.rightMargin;
			if (bottomMargin)
				guideParams.bottomMargin = anchorParams.bottomMargin;
			else
				guideParams.topMargin = anchorParams.topMargin;

			guideParams.width = anchorView.getWidth();
			guideParams.height = anchorView.getHeight();
			target.setLayoutParams(guideParams);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
