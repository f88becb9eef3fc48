/*
 * Wraps one inflated address-row layout: the constructor looks up its bordered container, label,
 * right-side text, editable middle field and read-only middle text once. The setters are chainable
 * and each returns this, so a caller can configure a row in one expression. Label and hint setters
 * resolve string resource ids through the inherited resources. The getters read the current widget
 * text back as strings for validation and saving.
 */
package com.quaroren.consigneeinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BaseViewHolder;
import com.quaroren.widget.BorderRelativeLayout;

/**
 * 收货地址界面的菜单项
 */
public class AddressMenuItem extends BaseViewHolder {

	/**
	 * Receives row clicks and border flags. It is set only in the constructor, so every method
	 * that uses it needs the layout to contain borderRelativeLayout.
	 */
	BorderRelativeLayout border = null;

	private TextView labelView;
	private TextView rightView;
	private EditText middleEdit;
	private TextView middleText;

	public AddressMenuItem(View convertView) {
		super(convertView);
		border = (BorderRelativeLayout) convertView.findViewById(R.id.borderRelativeLayout);
		labelView = (TextView) convertView.findViewById(R.id.labelTV);
		rightView = (TextView) convertView.findViewById(R.id.right_TV);
		middleEdit = (EditText) convertView.findViewById(R.id.et_middle);
		middleText = (TextView) convertView.findViewById(R.id.tv_middle);
	}

	public EditText getMiddleEdit() {
		return middleEdit;
	}

	public void setItemClickListener(View.OnClickListener listener) {
		border.setOnClickListener(listener);
	}

	public AddressMenuItem setLabel(int resId) {
		labelView.setText(resources.getString(resId));
		return this;
	}

	public String getLabel() {
		return labelView.getText().toString();
	}
	
	/**
	 * Writes into the read-only middle TextView, not rightView; getRightText reads the same widget
	 * back.
	 */
	public AddressMenuItem setRightText(String text) {
		middleText.setText(text);
		return this;
	}
	
	public AddressMenuItem setRightTextResource(int resId) {
		middleText.setText(resources.getString(resId));
		return this;
	}

	public AddressMenuItem setMiddleText(String text) {
		middleEdit.setText(text);
		return this;
	}
	public AddressMenuItem setMiddleEnabled(boolean enabled){
		middleEdit.setEnabled(enabled);
		return this;
	}
	/**
	 * GONE removes the edit field from the layout, unlike setRightVisible, which uses INVISIBLE
	 * and keeps the right view's space.
	 */
	public AddressMenuItem setMiddleVisible(boolean visible){
		if(visible){
			this.middleEdit.setVisibility(View.VISIBLE);
		} else {
			this.middleEdit.setVisibility(View.GONE);
		}
		return this;
	}

	public AddressMenuItem setMiddleHint(int resId) {
		middleEdit.setHint(resources.getString(resId));
		return this;
	}

	public AddressMenuItem setRightVisible(boolean visible) {
		if (visible) {
			rightView.setVisibility(View.VISIBLE);
		} else {
			rightView.setVisibility(View.INVISIBLE);
		}
		return this;
	}

	public AddressMenuItem setBorderFlags(boolean ret) {
		// 边框标志位：8 总是设置，ret 为 true 时再加上 4
		int flags = 8;
		if (ret) {
			flags = flags | 4;
		}
		border.setBorders(flags);
		return this;
	}
	public String getMiddleText(){
		return middleEdit.getText().toString();
	}
	public String getRightText(){
		return middleText.getText().toString();
	}

}
