/*
 * Colors four step labels in a sub-banner according to a Step value. For each known step, exactly
 * one label gets the active color and the other three the inactive one. The enum's declaration
 * order differs from the label order: CAPTURE lights tv1, PARAMSUBMIT tv2, HANDLE tv3 and
 * CREATEORDER tv4.
 */
package com.quaroren.emailyzkz.common;

import android.view.View;
import android.widget.TextView;

import com.quaroren.emailyzkz.R;

public class SubBannerDelegate {
    TextView step1Text;
    TextView step2Text;
    TextView step3Text;
    TextView step4Text;

    /**
     * Colors are ARGB ints: the active color is opaque white and the inactive one an opaque
     * grey-blue.
     */
    int activeColor = 0xFFFFFFFF;
    int inactiveColor = 0xFF657991;

    public SubBannerDelegate(View subTopBanner) {
        step1Text = (TextView) subTopBanner.findViewById(R.id.tv1);
        step2Text = (TextView) subTopBanner.findViewById(R.id.tv2);
        step3Text = (TextView) subTopBanner.findViewById(R.id.tv3);
        step4Text = (TextView) subTopBanner.findViewById(R.id.tv4);
    }

    public void highlightStep(Step step) {
        // step must be non-null, since step.equals would throw NullPointerException.
        if (step.equals(Step.PARAMSUBMIT)) {
            step1Text.setTextColor(inactiveColor);
            step2Text.setTextColor(activeColor);
            step3Text.setTextColor(inactiveColor);
            step4Text.setTextColor(inactiveColor);
        } else if (step.equals(Step.CAPTURE)) {
            step1Text.setTextColor(activeColor);
            step2Text.setTextColor(inactiveColor);
            step3Text.setTextColor(inactiveColor);
            step4Text.setTextColor(inactiveColor);
        } else if (step.equals(Step.HANDLE)) {
            step1Text.setTextColor(inactiveColor);
            step2Text.setTextColor(inactiveColor);
            step3Text.setTextColor(activeColor);
            step4Text.setTextColor(inactiveColor);
        }else if (step.equals(Step.CREATEORDER)) {
            step1Text.setTextColor(inactiveColor);
            step2Text.setTextColor(inactiveColor);
            step3Text.setTextColor(inactiveColor);
            step4Text.setTextColor(activeColor);
        }
    }

    /**
     * The mapping to labels is written out per constant, so reordering these constants does not
     * change which label lights.
     */
    public enum Step {
        CAPTURE, PARAMSUBMIT, HANDLE,CREATEORDER
    }
}
