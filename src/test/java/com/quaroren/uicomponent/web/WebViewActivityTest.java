/*
 * Opens the web page screen with a url and a title in its intent extras. It checks the title bar
 * and the url loaded into the WebView, and that the back button closes the page. It also checks
 * the error view that replaces the WebView and reloads on click, and the script interface named xf
 * that opens a new page and closes the current one. The urls point at port 1 on localhost, and the
 * tests read the last loaded url from Robolectric's shadow WebView.
 */
package com.quaroren.uicomponent.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaroren.uicomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The in-app web page: the base frame's title bar shows the given title, the content loads the url. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds and sets up the activity with the two extras the screen reads, extra_web_url and
     * extra_web_title.
     */
    private ActivityController<WebViewActivity> open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("extra_web_url", url);
        intent.putExtra("extra_web_title", title);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    @Test
    public void showsTitleBarAndLoadsUrl() {
        WebViewActivity activity = open("http://127.0.0.1:1/guide.html", "拍照指南").get();

        TextView title = (TextView) activity.findViewById(R.id.nvg_title);
        assertEquals("拍照指南", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ab_navigator).getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.wa_wv);
        assertEquals("http://127.0.0.1:1/guide.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backButtonWithNoHistoryClosesPage() {
        WebViewActivity activity = open("http://127.0.0.1:1/a.html", "页").get();
        activity.findViewById(R.id.nvg_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsRetryViewThatReloads() {
        WebViewActivity activity = open("http://127.0.0.1:1/b.html", "页").get();
        WebView webView = (WebView) activity.findViewById(R.id.wa_wv);
        // Calls the client's onReceivedError directly with error code -2 and the failing url, then
        // idles the looper so that posted view changes run.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "down", "http://127.0.0.1:1/b.html");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View error = activity.findViewById(R.id.wa_tv_net_err);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Loading about:blank first means the later assertion can only pass if the retry click
        // loaded the failed url again.
        webView.loadUrl("about:blank");
        error.performClick();
        assertEquals("http://127.0.0.1:1/b.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageScriptOpensAnotherPageAndClosesThisOne() throws Exception {
        WebViewActivity activity = open("http://127.0.0.1:1/c.html", "页").get();
        WebView webView = (WebView) activity.findViewById(R.id.wa_wv);
        // The interface object is reached by reflection. openWindow starts another WebViewActivity
        // with the given url as its extra, and closeWindow finishes this one.
        Object xf = shadowOf(webView).getJavascriptInterface("xf");

        xf.getClass().getMethod("openWindow", String.class).invoke(xf, "http://127.0.0.1:1/d.html");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/d.html", next.getStringExtra("extra_web_url"));

        xf.getClass().getMethod("closeWindow").invoke(xf);
        assertTrue(activity.isFinishing());
    }
}
