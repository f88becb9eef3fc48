/*
 * Dialog that loads a given url in a JavaScript-enabled WebView and exposes a bridge named xf to
 * the page. Tapping the error text reloads the same url. The page can close the dialog through the
 * bridge's closeWindow, while the bridge's other methods have empty bodies.
 */
package com.quaroren.emailyzkz.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;
import com.quaroren.uicomponent.dialog.BaseDialog;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewDialog  extends BaseDialog {

	private WebView webView;
	
	private TextView errorView;

	private String url;

	public WebViewDialog(Context context, String url) {
		super(context, R.style.dialog);
		this.url=url;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_webview);
		setCanceledOnTouchOutside(false);
		this.webView = (WebView) findViewById(R.id.webView);
		errorView = TextView.class.cast(findViewById(
				R.id.web_net_err_tv));
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl(url);
			}
		});
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.addJavascriptInterface(new DialogJsBridge(), "xf");
		this.webView.setWebViewClient(new DialogWebViewClient());
		this.webView.setHorizontalScrollBarEnabled(false);
		webView.loadUrl(url);
	}

	
	class DialogWebViewClient extends WebViewClient {

		/**
		 * Each override only defers to WebViewClient, so links open inside this WebView rather
		 * than in an external browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}
	private class DialogJsBridge {
		public void invoke(String name, String[] args) {

		}

		@JavascriptInterface
		public void takePhoto() {
		}

		@JavascriptInterface
		public void openWindow() {
		}

		@JavascriptInterface
		public void openWindow(String url) {

		}

		@JavascriptInterface
		public void closeWindow() {
			// Called on the WebView's bridge thread; Dialog.dismiss copes with being called off
			// the UI thread.
			dismiss();
		}
	}
}
