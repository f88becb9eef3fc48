/*
 * First guide step: shows dialog_guide_one and aligns its click_view to the anchor using the
 * anchor's bottom margin.
 */
package com.quaroren.emailyzkz.module.camera.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quaroren.emailyzkz.R;

public class GuideOneDialog extends GuideDialog{

	public GuideOneDialog(View anchor, Context context,
			ClickListener clickListener) {
		super(anchor, context, clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initWindow();
		super.onCreate(savedInstanceState);
		// alignToAnchor reads contentView, so it must run after this inflation.
		inflateContent(R.layout.dialog_guide_one);
		alignToAnchor(true, R.id.click_view);
	}
	
}
