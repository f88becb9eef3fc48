/*
 * Shows a web page whose url comes from the launching intent or, when that extra is empty, from a
 * CMS lookup for an adsense slot. Pages get a bridge named xf whose methods act only when the
 * current page passes a same-origin check against the starting url. FragmentWebViewClient tracks
 * the current page, shows a loading dialog, and swaps the WebView for a tap-to-retry error text on
 * failure. The banner back button and the back key walk WebView history before finishing the
 * activity.
 */
package com.quaroren.emailyzkz.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.asynctask.NetworkTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.emailyzkz.R;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.web.WebViewActivity;

public class WindowWebViewFragment extends BannerOnePageFragment implements
		EmptyActivity.BackKeyHandler {

	private WebView webView;

	/**
	 * Optional; when empty, the banner shows the page's own title after each load.
	 */
	private String bannerTitle;

	/**
	 * Starting address and the reference for the bridge's same-origin checks; loadCmsUrl replaces
	 * it with the CMS result.
	 */
	private String url;
	// address of the page currently shown: the url loaded, then each page as it starts loading
	private volatile String currentPageUrl;

	private TextView bannerTitleView;

	private AdsenseEnum adsense;

	private TextView netErrView;

	/**
	 * Bound to the thread that built the fragment; showWebView and showLoadError post through it
	 * so callbacks from other threads can use them.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			if (intent.hasExtra("key_bannerTitle")) {
				this.bannerTitle = intent
						.getStringExtra("key_bannerTitle");
			}
			if (intent.hasExtra("extra_key_enum")) {
				this.adsense = (AdsenseEnum) intent
						.getSerializableExtra("extra_key_enum");
			}
			if (intent.hasExtra("url")) {
				this.url = intent
						.getStringExtra("url");
			} else {
				// A launching intent without a url extra is rejected, so the adsense lookup in
				// inflateContent runs only when the extra is present but empty.
				throw new RuntimeException(
						"have put EXTRA_WEBVIEW_LOAD_URL");
			}
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void inflateContent(ViewStub v) {
		v.setLayoutResource(R.layout.fragment_window_webview);
		contentView = v.inflate();
		this.webView = WebView.class.cast(contentView
				.findViewById(R.id.webView1));
		netErrView = TextView.class.cast(contentView
				.findViewById(R.id.web_net_err_tv));
		netErrView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry: a known url is reloaded directly; otherwise the CMS lookup is repeated.
				if (!TextUtils.isEmpty(url)) {
					webView.loadUrl(url);
				} else if (adsense != null) {
					loadCmsUrl();
				}
			}
		});
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.addJavascriptInterface(new FragmentJsBridge(), "xf");
		this.webView.setWebViewClient(new FragmentWebViewClient());
		this.webView.setHorizontalScrollBarEnabled(false);
		if (!TextUtils.isEmpty(url)) {
			// Seeded before loading so bridge calls made before the first onPageStarted have an
			// address to check.
			currentPageUrl = url;
			webView.loadUrl(url);
		} else if (adsense != null) {
			loadCmsUrl();
		}
	}

	private void showWebView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.setVisibility(View.VISIBLE);
				}
				if (netErrView != null) {
					netErrView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void showLoadError() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is only shown while the fragment is alive, but the view swap below
				// always happens.
				if (AppHelper.isFragmentAlive(WindowWebViewFragment.this)) {
					showErrorDialog(getString(R.string.load_err));
				}
				if (webView != null) {
					webView.setVisibility(View.GONE);
				}
				if (netErrView != null) {
					netErrView.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void showErrorDialog(String msg) {
		final MessageDialog mg = new MessageDialog(getActivity(), msg);
		mg.show();
	}

	@Override
	protected void inflateBanner(ViewStub v) {
		v.setLayoutResource(R.layout.c_banner_normal);
		bannerView = v.inflate();
		bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no history left, this clears the WebView cache, disk files
						// included, and finishes the activity.
						if (webView.canGoBack()) {
							webView.goBack();
						} else {
							webView.clearCache(true);
							getActivity().finish();
						}
					}
				});
		bannerTitleView = TextView.class.cast(bannerView
				.findViewById(R.id.txtTopBannerTitle));
		if (!TextUtils.isEmpty(bannerTitle)) {
			bannerTitleView.setText(bannerTitle);
		}
	}

	class FragmentWebViewClient extends WebViewClient {

		/**
		 * Built from the activity available when inflateContent creates this client.
		 */
		private LoadingDialog progressDialog = new LoadingDialog(
				getActivity());

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start, including links followed inside the WebView, becomes the origin the
			// bridge checks against.
			currentPageUrl = url;
			showWebView();
			if (AppHelper.isFragmentAlive(WindowWebViewFragment.this)
					&& progressDialog != null
					&& !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Relies on inflateBanner having set bannerTitleView.
			if (TextUtils.isEmpty(bannerTitle)) {
				bannerTitleView.setText(webView.getTitle());
			}
			if (AppHelper.isFragmentAlive(WindowWebViewFragment.this)
					&& progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Swaps the WebView for the retryable error text and shows the load-error dialog.
			showLoadError();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private class FragmentJsBridge {
		public void invoke(String name, String[] args) {

		}

		@JavascriptInterface
		public void takePhoto() {
			// Runs on the WebView's bridge thread, hence the volatile currentPageUrl; if the
			// origin check passes, it finishes the host activity while both activity and fragment
			// are alive.
			if (!WebViewActivity.isSameOrigin(currentPageUrl, WindowWebViewFragment.this.url))
				return;
			if (!AppHelper.isActivityDead(WindowWebViewFragment.this
					.getActivity())
					&& AppHelper.isFragmentAlive(WindowWebViewFragment.this)) {
				getActivity().finish();
			}

		}

		@JavascriptInterface
		public void openWindow() {
		}

		@JavascriptInterface
		public void openWindow(String url) {
			if (!WebViewActivity.isSameOrigin(currentPageUrl, WindowWebViewFragment.this.url))
				return;
			Intent intent = new Intent(WindowWebViewFragment.this
					.getActivity(), EmptyActivity.class);
			// Opens another instance of this fragment in EmptyActivity with only a url extra, so
			// the new screen takes its title from the page and its checks start from that url.
			intent.putExtra("cls", WindowWebViewFragment.class
					.getName());
			intent.putExtra("url", url);
			startActivity(intent);
		}

		@JavascriptInterface
		public void closeWindow() {
			if (!WebViewActivity.isSameOrigin(currentPageUrl, WindowWebViewFragment.this.url))
				return;
			if (!AppHelper.isActivityDead(WindowWebViewFragment.this
					.getActivity())
					&& AppHelper.isFragmentAlive(WindowWebViewFragment.this)) {
				getActivity().finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key walks history only while connected; offline or with no history it
			// finishes the activity, and back ACTION_DOWN is always reported handled.
			if (webView.canGoBack() && NetworkMonitor.getInstance().isConnected())
				webView.goBack();
			else
				getActivity().finish();

			ret = true;
		}
		return ret;
	}

	private void loadCmsUrl() {
		showWebView();
		CmsUrlFetcher fetcher = new CmsUrlFetcher(getActivity(),
				adsense);
		@SuppressWarnings("unchecked")
		NetworkTask<ResponseObject<String>> t = new NetworkTask<ResponseObject<String>>(
				fetcher, new ResultListener<ResponseObject<String>>() {
					@Override
					public void onResult(
							Executable<ResponseObject<String>> e,
							ResponseObject<String> r) {
						if (r.isSuccess()) {
							// Storing the CMS result in url makes later retries reload it directly
							// and makes it the origin for bridge checks.
							url = r.getData();
							currentPageUrl = url;
							webView.loadUrl(url);
						} else {
							Log.e(ImageLoader.TAG, "get cms url err! ");
						}

					}
				}, getActivity(), ImageLoader.TAG) {
			@Override
			protected void onBadRequest(
					ExecuteException executeException) {
				super.onBadRequest(executeException);
			}

			@Override
			protected void onNetworkError(ExecuteException e2) {
				super.onNetworkError(e2);
				// A network failure of the lookup shows the error text so the user can retry.
				showLoadError();
			}
		};
		t.startTask(new Void[0]);
	}

}
