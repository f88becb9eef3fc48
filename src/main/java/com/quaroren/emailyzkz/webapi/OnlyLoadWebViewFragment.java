/*
 * Loads one web page, whose address comes from the host activity's "url" intent extra, into a
 * WebView under a banner with a title and a back button. The content and banner overrides each
 * fill a view stub. The banner button and the hardware back key both set result code 5 and finish
 * the activity, so the caller gets the same result from either route.
 */
package com.quaroren.emailyzkz.webapi;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.EmptyActivity;

public class OnlyLoadWebViewFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler{
	private WebView webView;

	@Override
	protected void inflateContent(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.fragment_onlyload_webview);
		// Read from the host activity's intent, so this fragment needs an activity started with a
		// "url" extra.
		String url = getActivity().getIntent().getStringExtra("url");
		this.contentView = viewStub.inflate();
		this.webView = (WebView) contentView.findViewById(R.id.only_loadwb);
		WebSettings webSettings = this.webView.getSettings();
		// Form data is not saved and zoom is off, while JavaScript is enabled so scripted pages
		// can run.
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.loadUrl(url);
	}

	@Override
	protected void inflateBanner(ViewStub viewStub) {
		viewStub.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = viewStub.inflate();
		TextView.class.cast(this.bannerView.findViewById(R.id.txtTopBannerTitle)).setText(R.string.yzkz_invest_title);
		ImageButton.class.cast(this.bannerView.findViewById(R.id.btnBannerBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                getActivity().setResult(5);
				getActivity().finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; returning false reports every other key as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().setResult(5);
			this.getActivity().finish();
			return true;
		}
		return false;
	}
}
