/*
 * Shows a long, vertically centred toast with an icon and a message reporting whether saving to
 * the phone succeeded or failed.
 */
package com.quaroren.emailyzkz.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaroren.emailyzkz.R;

/**
 * 自定义Toast提示框,用于提示保存结果
 */
public class SaveResultToast extends Toast {
	
	private Context context;
	private View view;
	private ImageView iconView;
	private TextView titleView;

	public SaveResultToast(Context context) {
		super(context);
	}

	/**
	 * Inflates the custom layout using parent only for layout parameters (attach is false), then
	 * sets it as the toast's view; showSuccess() and showFailure() rely on the views found here.
	 */
	public SaveResultToast(Context context, View parent) {
		this(context);
		
		this.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		this.setDuration(Toast.LENGTH_LONG);
        
		this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.save_sd_success_dialog, (ViewGroup)parent, false);
        this.iconView = (ImageView)this.view.findViewById(R.id.save_sd_success_dialog_image);
        this.titleView = (TextView)this.view.findViewById(R.id.save_sd_success_dialog_title);   
        this.setView(this.view);
	}
	
	/**
	 * Each show method sets both the icon and the text before calling show(), so one instance can
	 * be reused for either result.
	 */
	public void showSuccess() {
        this.iconView.setImageResource(R.drawable.u_ok);
        this.titleView.setText(this.context.getResources().getString(R.string.save_in_phone_already));
        this.show();
	}
	
	public void showFailure() {
		this.iconView.setImageResource(R.drawable.u_x);
        this.titleView.setText(this.context.getResources().getString(R.string.save_in_phone_fail));
        this.show();
	}
}
