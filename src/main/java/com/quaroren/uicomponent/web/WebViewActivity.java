/*
 * Shows a web page inside the app's base activity. onCreate takes the page title and address from
 * the launching Intent. onCreateContentView enables JavaScript, registers a JsBridge under
 * jsInterfaceName and loads the address. PageClient keeps currentPageUrl on the latest started
 * page, shows a loading dialog until the page finishes, and swaps to the error view when loading
 * fails; tapping that view reloads the start address. Bridge calls from page script act only while
 * the current page shares the start address's origin, as checked by isSameOrigin. The back button
 * walks the WebView history before closing the screen.
 */
package com.quaroren.uicomponent.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quaroren.asynctask.LoadingDialog;
import com.quaroren.uicomponent.R;
import com.quaroren.uicomponent.util.ActivityUtil;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;

public class WebViewActivity extends QuarorenBaseActivity {
    private WebView webView;
    private String title;
    private String url;
    private TextView netErrorView;
    /**
     * Built while the activity is constructed on the main thread, so the show and hide runnables
     * posted to it change views there.
     */
    private Handler handler = new Handler();
    // address of the page currently shown: the start url, then each page as it starts loading
    private volatile String currentPageUrl;
    // name of the JavaScript object the bridge is registered under
    private final String jsInterfaceName = "xf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so title and url already hold their values
        // when it runs. A missing extra_web_url throws RuntimeException. A null Intent skips both
        // checks and leaves url null, and then nothing is loaded.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_web_title"))
                title = intent.getStringExtra("extra_web_title");

            if (intent.hasExtra("extra_web_url")) {
                url = intent.getStringExtra("extra_web_url");
            } else
                throw new RuntimeException("please  put the url in the EXTRA_WEB_URL");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getNavigatorLayoutRes() {
        return 0;
    }

    @Override
    public void onNavigationLeftBtnClick(View v) {
        // Back walks the page history first. On the first page it clears the WebView cache,
        // including files on disk, and closes the screen.
        if (webView.canGoBack())
            webView.goBack();
        else {
            webView.clearCache(true);
            finish();
        }
    }

    @Override
    public void onCreateContentView(View parentContainer) {
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.wa_wv);
        netErrorView = (TextView) findViewById(R.id.wa_tv_net_err);
        // Tapping the error view reloads the start url, not the page that failed.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url))
                    webView.loadUrl(url);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript and the bridge are set up before the first loadUrl, so the first page can
        // already call into JsBridge.
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), jsInterfaceName);
        webView.setWebViewClient(new PageClient());
        webView.setHorizontalScrollBarEnabled(false);
        // Seeded with the start url so the bridge's origin checks have a value before the first
        // onPageStarted.
        currentPageUrl = url;
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_web_view;
    }

    private void showWebView() {
        // Posting through handler runs the swap on the main thread whichever thread calls it; the
        // null checks cover calls made before the views are found.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    webView.setVisibility(View.VISIBLE);
                if (netErrorView != null)
                    netErrorView.setVisibility(View.GONE);
            }
        });
    }

    // true when the page has the scheme, host and port of the address the web screen was opened with
    public static boolean isSameOrigin(String pageUrl, String url) {
        // Returns false when either side is empty. Ports are compared as Uri reports them, which
        // is -1 when none is written. So a page address with an explicit 443 does not match an
        // https start address written without a port, although both reach the same port.
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url))
            return false;
        Uri page = Uri.parse(pageUrl);
        Uri origin = Uri.parse(url);
        return TextUtils.equals(page.getScheme(), origin.getScheme())
                && TextUtils.equals(page.getHost(), origin.getHost())
                && page.getPort() == origin.getPort();
    }

    private void showErrorView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    webView.setVisibility(View.GONE);
                if (netErrorView != null)
                    netErrorView.setVisibility(View.VISIBLE);
            }
        });
    }

    class PageClient extends WebViewClient {
        /**
         * Created together with the client, once per activity, and reused for every page load.
         */
        LoadingDialog loadingDialog = new LoadingDialog(WebViewActivity.this);

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to WebViewClient, whose default returns false, so followed links load inside
            // this same WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated first so that bridge calls made by the new page are checked against the new
            // page's own address.
            currentPageUrl = url;
            // Hides the error view again, so a reload after a failure brings the page back.
            showWebView();
            // The dialog opens only if the activity is not finished and the dialog is not already
            // up, so several starts in a row open it once.
            if (!ActivityUtil.isFinished(WebViewActivity.this) && loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // With no title extra, the title bar follows each finished page's own title.
            if (TextUtils.isEmpty(title))
                titleView.setText(webView.getTitle());
            if (!ActivityUtil.isFinished(WebViewActivity.this) && loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Switches to the error view; the next onPageStarted switches back.
            showErrorView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void takePhoto() {
            // Reads the outer url field. Once the current page passes the origin check, it
            // finishes the screen, just as closeWindow does.
            if (!isSameOrigin(currentPageUrl, url))
                return;
            if (!ActivityUtil.isFinished(WebViewActivity.this))
                finish();
        }

        @JavascriptInterface
        public void openWindow() {

        }


        @JavascriptInterface
        public void openWindow(String url) {
            // The parameter hides the url field, so the origin check names
            // WebViewActivity.this.url explicitly. The new screen gets no title extra, so it shows
            // each loaded page's own title.
            if (!isSameOrigin(currentPageUrl, WebViewActivity.this.url))
                return;
            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
            intent.putExtra("extra_web_url", url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void closeWindow() {
            // Does nothing for pages of another origin reached by navigation; the finished check
            // keeps finish from running twice.
            if (!isSameOrigin(currentPageUrl, url))
                return;
            if (!ActivityUtil.isFinished(WebViewActivity.this))
                finish();
        }

        public void onCallback(String name, String[] args) {

        }
    }
}
