/*
 * Shows one web page inside the banner-and-content frame, reading the URL, an optional banner
 * title and a title flag from the hosting activity's intent. The content stub becomes a WebView
 * with JavaScript and DOM storage turned on. LoadingWebViewClient shows a LoadingDialog while a
 * page loads, and TitleWebChromeClient may copy the page title into the banner. Both the key
 * events forwarded by EmptyActivity and the banner back button step back through WebView history,
 * and finish the activity with RESULT_CANCELED once no history is left.
 */
package com.quaroren.emailyzkz.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.emailyzkz.R;

public class CommonWebViewFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
    private WebView webView;
    private String url;
    private String bannerTitle;
    private TextView titleView;

    /**
     * Defaults to true; only an explicit key_load_web_title extra changes it.
     */
    private boolean loadWebTitle = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.hasExtra("key_bannerTitle")) {
                bannerTitle = intent.getStringExtra("key_bannerTitle");
            }
            if (intent.hasExtra("key_webview_loadurl")) {
                url = intent.getStringExtra("key_webview_loadurl");
            } else {
                // A missing URL extra is fatal, so every launcher of this fragment must supply
                // key_webview_loadurl.
                throw new RuntimeException("have put EXTRA_WEBVIEW_LOAD_URL");
            }

            if (intent.hasExtra("key_load_web_title")) {
                // hasExtra has already been checked, so the false default is never used here.
                loadWebTitle = intent.getBooleanExtra("key_load_web_title", false);
            }
        }
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.webview);
        webView = (WebView) viewStub.inflate();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Each WebView gets its own LoadingWebViewClient, which is bound to the current activity
        // for its dialog.
        webView.setWebViewClient(new LoadingWebViewClient(getActivity()));
        webView.setWebChromeClient(new TitleWebChromeClient());
        // The extra can still hold an empty or null string; in that case nothing is loaded and the
        // page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
        return false;
    }

    @Override
    protected void inflateBanner(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_banner_normal);
        bannerView = viewStub.inflate();
        TextView textView = (TextView) bannerView.findViewById(R.id.txtTopBannerTitle);
        titleView = textView;

        // bannerTitle may still be null here; TitleWebChromeClient can fill it in later from the
        // page title.
        textView.setText(bannerTitle);

        View backBtn = bannerView.findViewById(R.id.btnBannerBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                }
            }
        });

        // This reads the same key_load_web_title extra, but with a default of false. With no
        // extra, the page title is still loaded (the field defaults to true), yet no icon is
        // added.
        boolean showCamara = getActivity().getIntent().getBooleanExtra("key_load_web_title", false);
        if (showCamara) {
            LinearLayout linearLayout = (LinearLayout) bannerView.findViewById(R.id.ll_right);
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.u_icon_03);
            // Example: 10 dp on a screen with density 2.0 gives 20 px of right padding.
            int powdp = (int) dpToPx(getResources(), 10f);
            imageView.setPadding(0, 0, powdp, 0);
            linearLayout.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }


    }

    /**
     * Scales dp by the display density through applyDimension. For example, 10 dp at density 3.0
     * gives 30.0f, and callers that cast to int drop any fraction.
     */
    public static float dpToPx(Resources resources, float dp) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * A title supplied in the intent always wins. The page title is used only while bannerTitle is
     * empty, and once set it stays for later pages.
     */
    class TitleWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (loadWebTitle) {
                if (TextUtils.isEmpty(bannerTitle)) {
                    bannerTitle = title;
                }

                // titleView exists only after inflateBanner has run, so the null check covers a
                // title that arrives earlier.
                if (titleView != null) {
                    titleView.setText(bannerTitle);
                }
            }

            Log.d("ANDROID_LAB", "TITLE=" + title);
        }
    }

    /**
     * Declared static, so it holds no reference to the fragment, only the dialog created for the
     * given activity.
     */
    static class LoadingWebViewClient extends WebViewClient {

        LoadingDialog loadingDialog;

        public LoadingWebViewClient(Activity activity) {
            loadingDialog = new LoadingDialog(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The isShowing checks keep show and dismiss from running twice when the start or
            // finish callbacks repeat, for example on redirects.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }
}
