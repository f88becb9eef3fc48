/*
 * Base for view holders that keeps the wrapped view together with its context, resources and a
 * LayoutInflater, all derived once from that view in the constructor.
 */
package com.quaroren.emailyzkz.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseViewHolder {

	protected final View view;

	protected final Context context;

	protected final Resources resources;

	protected final LayoutInflater inflater;

	public BaseViewHolder(View view) {
		super();
		this.view = view;
		this.context = view.getContext();
		this.resources = this.context.getResources();
		this.inflater = LayoutInflater.from(this.context);
	}

}
