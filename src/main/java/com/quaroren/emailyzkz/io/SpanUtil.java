/*
 * Colors a character range with a foreground span, either on a new builder or on an existing one.
 */
package com.quaroren.emailyzkz.io;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SpanUtil {
    public static SpannableStringBuilder colorText(String pContent, int pColor, int pStart, int pEnd) {
        SpannableStringBuilder style = new SpannableStringBuilder(pContent);
        // With EXCLUSIVE_INCLUSIVE, text later inserted at pEnd takes the color, but text inserted
        // at pStart does not; an out-of-range pStart or pEnd throws.
        style.setSpan(new ForegroundColorSpan(pColor), pStart, pEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    public static SpannableStringBuilder applyColor(SpannableStringBuilder pStyle, String pContent,
                                                    int pColor, int pStart, int pEnd) {
        // pContent is used only when pStyle is null; otherwise the new span is added alongside any
        // spans already on pStyle.
        if (pStyle == null)
            pStyle = new SpannableStringBuilder(pContent);

        pStyle.setSpan(new ForegroundColorSpan(pColor), pStart, pEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return pStyle;
    }
}
