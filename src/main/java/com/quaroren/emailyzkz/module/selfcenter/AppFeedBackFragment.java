/*
 * Shows the feedback screen: a FeedbackForm panel, a WebView showing a CMS feedback page, and a
 * floating survey icon added at runtime. The invitation code state in RemPrefTemp picks the mode.
 * State 3 shows a title and the agree checkbox and hides the WebView; any other state hides them,
 * looks up the survey url and loads the feedback page. The survey lookup asks the CMS buffer for a
 * url with a direct execute(), then queries the user's feedback history asynchronously, and an
 * empty history adds the icon. Tapping the icon fills the url's "%s" slots and opens it with
 * request code 4; a return with result 5 checks the history again to show or hide the icon.
 * requestTask holds the latest history query and is cancelled in onDestroy.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroren.security.SecurityContext;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncJob;
import com.quaroren.asynctask.BufferAsyncJob;
import com.quaroren.asynctask.runtime.RuntimeTask;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.emailyzkz.webapi.OnlyLoadWebViewFragment;
import com.quaroren.feebacksdk.FeedbackContentRequest;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.AdsenseParamEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.util.TaskUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class AppFeedBackFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler{

	/** 反馈调查问卷图标 */
	private ImageView investigateIcon;
	/** 问卷调查url */
	private String investigateUrl;
	/** 悬浮图标所在布局 */
	private RelativeLayout rootLayout;
	/** 选择按钮所在布局 */
	private FeedbackForm picturePanel;
	/** 用来查询反馈调查问卷是否推送的任务 */
	private RuntimeTask<Void, Integer, ?> requestTask;
	/** 展示反馈页面 */
	private WebView webView;
	
	public AppFeedBackFragment() {
		// Stays null until loadInvestigateUrl finds a non-empty CMS url, which happens before the
		// icon whose click handler reads it is added.
		investigateUrl = null; 
	}
	
	@Override
	protected void inflateContent(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.u_appfeedback_fragment);
		contentView = viewStub.inflate();
		
		ViewStub pictureBtnTitleViewStub = (ViewStub) contentView.findViewById(R.id.vs_content_view);
		pictureBtnTitleViewStub.setLayoutResource(R.layout.app_feed_back_layout);
		// The form panel is built on a layout inflated into a nested stub inside the content view.
		picturePanel = new FeedbackForm(pictureBtnTitleViewStub.inflate(), getActivity(), null);
		
		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_global);
		webView = (WebView) contentView.findViewById(R.id.top_webview);
		// JavaScript and DOM storage are on for the CMS page. A plain WebViewClient keeps link
		// navigation inside this WebView instead of handing it to a browser.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true); 
		webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
		webView.setWebViewClient(new WebViewClient());
		
		TextView titleView = (TextView)contentView.findViewById(R.id.u_appfeedback_fragment_title);
		titleView.setText(getActivity().getResources().getString(R.string.feedback_title).trim());
		// Only state 3 skips both CMS lookups; every other value loads the survey url and feedback
		// page.
		if (RemPrefTemp.getInstance().getInvitationCodeState().intValue() == 3){
			titleView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			picturePanel.showAgreeCheckBox();
		} else {
			titleView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			picturePanel.hideAgreeCheckBox();
			loadInvestigateUrl();
			loadFeedbackPage();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED and finishes, yet false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		}
		return false;
	}

	/**
	 * 查询反馈调查问卷信息
	 */
	private void loadInvestigateUrl() {
		//判断用户是否登录
		if (!SecurityContext.getInstance().isAuthenticated()){
			// Without a logged-in user there is no lookup, so the survey icon is never shown.
			return;
		}
		
		try {
			// execute() runs on the calling thread; ExecuteException and SQLException are only
			// printed, leaving investigateUrl null.
			ResponseList<AppCmsAdsense> result = new ExecBufferFindUrlByAdsense(getActivity().getApplicationContext(),
					AdsenseEnum.ORDER_INVEST.getAdsense()).execute();
			if (result != null && result.isSuccess()
				&& result.getData() != null && result.getData().size() != 0) {
				// Only the first CMS entry's url is used.
				investigateUrl = result.getData().get(0).getCmsurl();
				if (!TextUtils.isEmpty(investigateUrl)){
					FeedbackContentRequest request = new FeedbackContentRequest(String.valueOf(RemPrefEver
							.getInstance().getUserId()));
					/** 用来从服务器端获取用户的反馈信息 */
					requestTask = new AsyncJob<ResponseList<String>>(
							request,
							new AsyncCallback<ResponseList<String>>() {
								@Override
								public void onResult(
										JsonResponse<ResponseList<String>> response,
										ResponseList<String> result) {
									if (result != null && result.isSuccess()) {
										// 如果没有反馈信息，就展示调查问卷图标
										if (result.getData() == null
												|| result.getData().size() == 0) {
											// The icon appears only for a successful result with a
											// null or empty history.
											showInvestigateIcon();
										}
									}
								}
							}, getActivity(),
							AppFeedBackFragment.class.getSimpleName());
					requestTask.startTask();
				}
			}
		} catch (ExecuteException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void showInvestigateIcon() {
		// 设置图标宽高属性
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the icon to the bottom-right corner with 30-pixel margins, since LayoutParams
		// margins are raw pixels.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.rightMargin = 30;
		params.bottomMargin = 30;

		// Each call adds a new ImageView and the field keeps only the newest, so
		// hideInvestigateIcon removes just that one.
		investigateIcon = new ImageView(getActivity());
		investigateIcon.setImageResource(R.drawable.investigate_icon);
		investigateIcon.setLayoutParams(params);
		rootLayout.addView(investigateIcon);

		investigateIcon.setOnClickListener(investigateClickListener);
	}

	/**
	 * 去掉悬浮图标
	 */
	private void hideInvestigateIcon() {
		// The icon may never have been created when the history was non-empty or the user was not
		// logged in.
		if (investigateIcon != null) {
			rootLayout.removeView(investigateIcon);
		}
	}

	@Override
	protected void inflateBanner(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_banner_second);
		bannerView = viewStub.inflate();
		ImageButton btnBack = ImageButton.class.cast(bannerView
				.findViewById(R.id.btnBannerBack));
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});

		TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle))
				.setText(R.string.m_center_menu_feedback);
		TextView topBanner = TextView.class.cast(bannerView.findViewById(R.id.btnBannerFunc));
		// The banner's function button is hidden on this screen.
		topBanner.setVisibility(View.GONE);
	}
	
	private void loadFeedbackPage(){
		//获取反馈页面信息内容
		ExecBufferFindUrlByAdsense request;
		try {
			request = new ExecBufferFindUrlByAdsense(getActivity().getApplicationContext(), AdsenseEnum.SELFCENTER_FEEDBACK.getAdsense());
			// Loads the first returned url into the WebView; on failure or an empty list the
			// WebView stays blank.
			BufferAsyncJob<ResponseList<AppCmsAdsense>> cmsAsync = new BufferAsyncJob<ResponseList<AppCmsAdsense>>(
					request, new AsyncCallback<ResponseList<AppCmsAdsense>>() {
						@Override
						public void onResult(JsonResponse<ResponseList<AppCmsAdsense>> response,
								ResponseList<AppCmsAdsense> result) {
							if (result != null && result.isSuccess()
									&& result.getData() != null && !result.getData().isEmpty()) {
								Log.v("AppFeedBackFragment", "get cms url success!"+result.getData());
								webView.loadUrl(result.getData().get(0).getCmsurl());
							}
						};
					}, getActivity(), AppFeedBackFragment.class.getSimpleName());
			cmsAsync.startTask();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	/** 点击调查问卷图标跳转到调查问卷界面 */
	private View.OnClickListener investigateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.i("test", "investigate_url = " + investigateUrl);
			/** 判断回复URL中是否带百分号占位符 */
			if (investigateUrl.contains(AdsenseParamEnum.USERID.getAdsenseParam())){
				investigateUrl = investigateUrl.replaceFirst("%s", RemPrefEver.getInstance().getUserId() + "");
			}
			if (investigateUrl.contains(AdsenseParamEnum.NICKNAME.getAdsenseParam())){
				String nickName = RemWxAuthorizedPrefEver.getInstance().getNickName();
				// quoteReplacement keeps "$" or "\" in a nickname literal, and a null nickname
				// becomes an empty string.
				investigateUrl = investigateUrl.replaceFirst("%s", Matcher.quoteReplacement(nickName == null ? "" : nickName));
			}
			if (investigateUrl.contains(AdsenseParamEnum.DEVICEMODEL.getAdsenseParam())){
				investigateUrl = investigateUrl.replaceFirst("%s", JoyeEnvironment.Instance.getModel());
			}
			Log.i("test", "investigate_url 拼接后 = " + investigateUrl);
			
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", OnlyLoadWebViewFragment.class.getName());
			intent.putExtra("url", investigateUrl);
			// Request code 4 is matched in onActivityResult.
			startActivityForResult(intent,
					4);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picture selection result with request code 0x1001 and RESULT_OK passes the
		// "select_pic_list" paths to the form panel.
		if (requestCode == 0x1001
				&& resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra("select_pic_list");
			picturePanel.addPhotos(paths);
		} else if (requestCode == 4 && resultCode == 5) {	//请求码为4并且返回码为5
			//判断是否有反馈历史记录，如果有则不显示问卷调查悬浮图标，如果没有，则显示问卷图标
			FeedbackContentRequest request = new FeedbackContentRequest(String.valueOf(RemPrefEver
					.getInstance().getUserId()));
			// Replaces requestTask with a new history query: a non-empty history removes the icon
			// and an empty one adds it again.
			requestTask = new AsyncJob<ResponseList<String>>(
					request,
					new AsyncCallback<ResponseList<String>>() {
						@Override
						public void onResult(JsonResponse<ResponseList<String>> response,
								ResponseList<String> result) {
							if (result != null && result.isSuccess()) {
								if (result.getData() != null
										&& result.getData().size() != 0){
									hideInvestigateIcon();
								} else {
									showInvestigateIcon();
								}
							}
						}
					}, getActivity(), AppFeedBackFragment.class.getSimpleName());
			requestTask.startTask();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the form's keyboard so it does not stay open while the fragment is paused.
		picturePanel.hideKeyboard();
	}
	
	@Override
	public void onDestroy() {
		// Removes the icon and cancels the pending history query under this class's tag before
		// super.onDestroy.
		hideInvestigateIcon();
		TaskUtils.cancelTask(requestTask, AppFeedBackFragment.class.getSimpleName());
		super.onDestroy();
	}
}
