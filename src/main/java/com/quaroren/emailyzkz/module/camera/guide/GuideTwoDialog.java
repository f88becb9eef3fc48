/*
 * Second guide step: shows dialog_guide_two and aligns its click_view to the anchor using the
 * anchor's top margin rather than its bottom margin.
 */
package com.quaroren.emailyzkz.module.camera.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quaroren.emailyzkz.R;

public class GuideTwoDialog extends GuideDialog {

	public GuideTwoDialog(View anchor, Context context,
			ClickListener clickListener) {
		super(anchor, context, clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initWindow();
		super.onCreate(savedInstanceState);
		// The layout must be inflated before alignToAnchor, which looks up click_view inside
		// contentView.
		inflateContent(R.layout.dialog_guide_two);
		alignToAnchor(false, R.id.click_view);
	}

}
