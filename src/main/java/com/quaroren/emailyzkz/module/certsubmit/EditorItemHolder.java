/*
 * Wraps one editor row: it finds the row's label, trailing icon and ViewStub, and configures them
 * through setters that return the holder for chaining. The editor body comes later from
 * inflateEditor, after which getEditor returns it as T.
 */
package com.quaroren.emailyzkz.module.certsubmit;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.widget.BorderRelativeLayout;

public class EditorItemHolder<T extends View> {
	private TextView label;
	private ImageView icon;
	private View root;
	private ViewStub stub;
	private T view;

	public EditorItemHolder(View root) {
		this.root = root;
		icon = (ImageView) ImageView.class.cast(root
				.findViewById(R.id.imgEditorMoreIcon));
		label = (TextView) TextView.class.cast(root
				.findViewById(R.id.txtEditorLabel));
		stub = (ViewStub) ViewStub.class.cast(root.findViewById(R.id.vsEditor));
		// The icon stays hidden until setOnClick gives the row a click listener.
		icon.setVisibility(View.INVISIBLE);
	}

	public final EditorItemHolder<T> setOnClick(View.OnClickListener listener) {
		icon.setVisibility(View.VISIBLE);
		root.setOnClickListener(listener);
		return this;
	}

	public final EditorItemHolder<T> setLabel(int resId) {
		label.setText(root.getContext().getString(resId));
		return this;
	}

	public final EditorItemHolder<T> setLabelColor(int resId) {
		label.setTextColor(root.getContext().getResources().getColor(resId));
		return this;
	}

	public final EditorItemHolder<T> inflateEditor(int layoutId) {
		stub.setLayoutResource(layoutId);
		// This cast is unchecked, so T must match the layout's root view. A ViewStub inflates only
		// once, so call this once per holder.
		view = (T) stub.inflate();
		return this;
	}

	public final T getEditor() {
		return view;
	}

	public void setBordered(boolean bordered) {
		// Only true has an effect, and root must be a BorderRelativeLayout or the cast throws.
		if (bordered)
			((BorderRelativeLayout) BorderRelativeLayout.class.cast(root))
					.setBorders(7);
	}

	public EditorItemHolder<T> setVisibility(int visible) {
		root.setVisibility(visible);
		return this;
	}
}
