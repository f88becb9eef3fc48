/*
 * A URL span whose click runs the given listener instead of URLSpan's default handling. The url is
 * kept only as span data.
 */
package com.quaroren.util;

import android.text.style.URLSpan;
import android.view.View;

public class SpanClickable extends URLSpan {

    private View.OnClickListener listener;

    public SpanClickable(String url, View.OnClickListener listener) {
        super(url);
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {

        listener.onClick(widget);

    }
}
