/*
 * Shows and fills the crop-failure panel inside a given root view. showError slides the error
 * layout in, shows the stop icon at once and starts an ErrorInfoLoader task for the error code.
 * When the reply comes, the detail layout is shown with either the fallback message or the
 * server's reason, sample image and guide link. Clicking the guide opens a web view page in
 * EmptyActivity for a result. A new load cancels the previous one, tasks start on the main thread,
 * and onDestroy hides the panel and cancels the pending load.
 */
package com.quaroren.emailyzkz.module.cert.control;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.WindowWebViewFragment;
import com.quaroren.emailyzkz.module.cert.upload.ErrorInfoLoader;
import com.quaroren.net.cuterrorinfo.response.ErrorInfoBean;
import com.quaroren.util.Destroyable;
import com.quaroren.util.StringUtils2;
import com.quaroren.util.TaskUtils;

/**
 * 裁剪出错的View
 */
public class CropErrorView implements Destroyable {
	private Context context;
	private View rootView;//根View
	private View errorLayout;//错误布局
	private View detailLayout;//详细信息布局
	private TextView errorMessage;
	private TextView guideText;//操作指引
	private ImageView errorImage;

	private ProgressAsyncTask<Void,Integer,?>loadTask;
	private Handler handler=new Handler(Looper.getMainLooper());

	/**
	 * rootView must contain both the error and detail layouts with their child ids. Its context is
	 * later cast to FragmentActivity to open the guide page.
	 */
	public CropErrorView(View rootView){
		this.rootView=rootView;
		errorLayout=rootView.findViewById(R.id.credcam_crop_error_layout);
		errorImage=(ImageView)errorLayout.findViewById(R.id.ccpm_img_err);
		errorMessage=(TextView)errorLayout.findViewById(R.id.ccpm_tv_message);
		context=rootView.getContext();

		detailLayout=rootView.findViewById(R.id.credcam_detail_layout);
		guideText=TextView.class.cast(detailLayout.findViewById(R.id.ccpm_error_guide));
	}

	/**
	 * Without a title, the guide text and its click listener are left as they were; the URL is not
	 * checked.
	 */
	private void showGuide(final String guideTitle,final String guideUrl) {
		if (guideTitle == null || StringUtils2.isEmpty(guideTitle)) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		// For the title "Need help" this builds ">><u>Need help</u>", shown as >> followed by
		// underlined text.
		sb.append(">>").append("<u>").append(guideTitle).append("</u>");
		guideText.setText(Html.fromHtml(sb.toString()));
		guideText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openGuidePage(guideUrl, guideTitle);
			}
		});
	}

	private void openGuidePage(String url, String title) {
		String sTitle = "";
		if (!StringUtils2.isEmpty(title)) {
			// The character class removes every ASCII '?', every full-width '？' and also '|', so
			// "Why did it fail?" becomes "Why did it fail".
			sTitle = title.replaceAll("[?|？]", "");
		}
		Intent intent = new Intent(context, EmptyActivity.class);
		intent.putExtra("cls", WindowWebViewFragment.class.getName());
		intent.putExtra("url", url);
		intent.putExtra("key_bannerTitle", sTitle);
		((FragmentActivity)context).startActivityForResult(intent,1);
	}

	/**
	 * An empty or null URL falls back to the local stop icon instead of loading an image.
	 */
	private void showErrorImage(String imgUrl){
		if(imgUrl==null||StringUtils2.isEmpty(imgUrl)){
			showStopIcon();
			return;
		}
		ImageLoader.getInstance().displayImage(imgUrl,errorImage);
	}

	public void showError(int errorCode,String errorMsg){
		Animation bottomEnter = AnimationUtils.loadAnimation(context,R.anim.credcam_dialog_bottom_enter);
		errorLayout.setVisibility(View.VISIBLE);
		errorLayout.startAnimation(bottomEnter);

		loadErrorInfo(errorCode,errorMsg);
		// The stop icon is set right away, so it stays until loaded info replaces it with a sample
		// image.
		showStopIcon();
	}

	private void showErrorMessage(String msg){
		errorMessage.setVisibility(View.VISIBLE);
		errorMessage.setText(msg);
	}

	private void setErrorImageResource(int resid){
		errorImage.setImageResource(resid);
	}

	private void showStopIcon(){
		setErrorImageResource(R.drawable.stop_icon);
	}

	private void loadErrorInfo(int errorCode,final String defaultMsg){
		// Cancelling the previous load first keeps a late reply for an older error code from
		// overwriting the panel.
		TaskUtils.cancelTask(loadTask,"CredCropErrorControl");
		ErrorInfoLoader errorInfoLoader=new ErrorInfoLoader(context,errorCode);
		loadTask=new SimpleNetworkTask<ResponseSingle<ErrorInfoBean>>(errorInfoLoader,new ResultListener<ResponseSingle<ErrorInfoBean>>() {
			@Override
			public void onResult(Executable<ResponseSingle<ErrorInfoBean>> executable, ResponseSingle<ErrorInfoBean> errorInfoResponseSingle) {
				detailLayout.setVisibility(View.VISIBLE);
				if(errorInfoResponseSingle.hasException()||errorInfoResponseSingle.getData()==null){
					// The exception's message is preferred. A null message, or missing data with
					// no exception, falls back to the caller's errorMsg.
					String msg=errorInfoResponseSingle.getException()==null?null:errorInfoResponseSingle.getException().getMessage();
					if(msg==null){
						msg=defaultMsg;
					}
					showErrorMessage(msg);
					return;
				}else{
					ErrorInfoBean bean=errorInfoResponseSingle.getData();
					showErrorMessage(bean.getReason());
					showErrorImage(bean.getTypicalImg());
					showGuide(bean.getGuideTitle(), bean.getGuideUrl());
				}
			}
		},context,"CredCropErrorControl");
		runTask(loadTask);
	}


	private void runTask(final ProgressAsyncTask<Void, Integer, ?> task){
		// Off the main thread, startTask is posted to the main looper, so the task always starts
		// there.
		if(!TaskUtils.isMainThread()){
			handler.post(new Runnable() {
				@Override
				public void run() {
					task.startTask();
				}
			});
			return;
		}
		task.startTask();
	}

	@Override
	public void onDestroy() {
		errorLayout.setVisibility(View.GONE);
		TaskUtils.cancelTask(loadTask, "CredCropErrorControl");
	}
}
