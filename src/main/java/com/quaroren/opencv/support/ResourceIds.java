/*
 * Copies the resource ids that the support views read from com.quaroren.opencvcamera.R into nested
 * holders grouped by resource kind: strings, colours, view ids, a layout, a style and styleables.
 * Code in this package refers to these holders instead of R, so renaming or removing a resource
 * breaks compilation here. All members are static and the outer constructor is private, so nothing
 * creates instances.
 */
package com.quaroren.opencv.support;

import com.quaroren.opencvcamera.R;

/**
 * Resource ids the support views read, taken from the generated R of the host app.
 */
final class ResourceIds {

    /**
     * Only the static holders are used; this constructor blocks instantiation.
     */
    private ResourceIds() {
    }

    /**
     * These ints are string resource ids, not text. Code must resolve them through Context or
     * Resources (for example getString) before showing them.
     */
    static final class StringIds {
        static final int at_err_as_internal = R.string.at_err_as_internal;
        static final int cred_err_evaluate_edge = R.string.cred_err_evaluate_edge;
        static final int cred_err_evaluate_edge_ensure_bodyhull_outof_mask = R.string.cred_err_evaluate_edge_ensure_bodyhull_outof_mask;
        static final int cred_err_evaluate_edge_ensure_headhull_outof_mask = R.string.cred_err_evaluate_edge_ensure_headhull_outof_mask;
        static final int cred_err_evaluate_noface = R.string.cred_err_evaluate_noface;
        static final int cred_err_evaluate_nofacefeature = R.string.cred_err_evaluate_nofacefeature;
        static final int cred_err_imgquality_brightness_face = R.string.cred_err_imgquality_brightness_face;
        static final int cred_err_imgquality_brightness_full = R.string.cred_err_imgquality_brightness_full;
        static final int cred_err_imgquality_colorcast = R.string.cred_err_imgquality_colorcast;
        static final int cred_err_manufacture_headsmall = R.string.cred_err_manufacture_headsmall;
        static final int cred_err_manufacture_noface = R.string.cred_err_manufacture_noface;
        static final int cred_err_manufacture_nofacefeature = R.string.cred_err_manufacture_nofacefeature;
        static final int cred_err_manufacture_outofimage = R.string.cred_err_manufacture_outofimage;
        static final int cred_err_matting = R.string.cred_err_matting;
        static final int cred_err_pose_eye_incline_left = R.string.cred_err_pose_eye_incline_left;
        static final int cred_err_pose_eye_incline_right = R.string.cred_err_pose_eye_incline_right;
        static final int cred_err_sharpness = R.string.cred_err_sharpness;
        static final int cred_err_standardcrop_nodefine = R.string.cred_err_standardcrop_nodefine;
        static final int credcrop_msg_evaluate = R.string.credcrop_msg_evaluate;
        static final int credcrop_msg_matting = R.string.credcrop_msg_matting;
        static final int credcrop_msg_previewcred = R.string.credcrop_msg_previewcred;
        static final int credcrop_msg_start = R.string.credcrop_msg_start;
    }

    /**
     * These are colour resource ids, not ARGB values. A colour must be resolved through Resources
     * or ContextCompat.getColor before drawing; painting with the raw id gives an arbitrary
     * colour.
     */
    static final class ColorIds {
        static final int cred_background_blue = R.color.cred_background_blue;
        static final int cred_background_red = R.color.cred_background_red;
        static final int cred_background_white = R.color.cred_background_white;
    }

    /**
     * View ids for findViewById. The lookup returns null unless the inflated layout declares a
     * view with that id.
     */
    static final class IdIds {
        static final int ccpm_rgr_view = R.id.ccpm_rgr_view;
        static final int ccpm_tv_message = R.id.ccpm_tv_message;
    }

    /**
     * Layout resource id to pass to LayoutInflater.inflate.
     */
    static final class LayoutIds {
        static final int credcam_crop_progress_message = R.layout.credcam_crop_progress_message;
    }

    /**
     * Style resource id, usable wherever a theme or style id is expected.
     */
    static final class StyleIds {
        static final int dialogHalfTransparent = R.style.dialogHalfTransparent;
    }

    /**
     * Each int[] lists the attribute ids of one declare-styleable and is passed to
     * obtainStyledAttributes. Each int that follows it is an index into that array's TypedArray,
     * not a resource id, so it is valid only with the TypedArray obtained from its own array.
     */
    static final class StyleableIds {
        /**
         * The indices that follow, up to the next blank line, are positions in this array.
         */
        static final int[] AimToHeadIndicatorView = R.styleable.AimToHeadIndicatorView;
        /**
         * Index of the framework attribute android:textColor within this set, read like the custom
         * attributes.
         */
        static final int AimToHeadIndicatorView_android_textColor = R.styleable.AimToHeadIndicatorView_android_textColor;
        static final int AimToHeadIndicatorView_aimDrawable = R.styleable.AimToHeadIndicatorView_aimDrawable;
        static final int AimToHeadIndicatorView_distanceDrawable = R.styleable.AimToHeadIndicatorView_distanceDrawable;
        static final int AimToHeadIndicatorView_distanceHintClose = R.styleable.AimToHeadIndicatorView_distanceHintClose;
        static final int AimToHeadIndicatorView_distanceHintFar = R.styleable.AimToHeadIndicatorView_distanceHintFar;
        static final int AimToHeadIndicatorView_distanceOfoutlineBottomToMaskBottom = R.styleable.AimToHeadIndicatorView_distanceOfoutlineBottomToMaskBottom;
        static final int AimToHeadIndicatorView_distanceSpecialSign = R.styleable.AimToHeadIndicatorView_distanceSpecialSign;
        static final int AimToHeadIndicatorView_headlineDrawable = R.styleable.AimToHeadIndicatorView_headlineDrawable;
        static final int AimToHeadIndicatorView_outlineDrawable = R.styleable.AimToHeadIndicatorView_outlineDrawable;
        static final int AimToHeadIndicatorView_outlineFaceBottom = R.styleable.AimToHeadIndicatorView_outlineFaceBottom;
        static final int AimToHeadIndicatorView_outlineFaceTop = R.styleable.AimToHeadIndicatorView_outlineFaceTop;
        static final int AimToHeadIndicatorView_outlineFaceWidth = R.styleable.AimToHeadIndicatorView_outlineFaceWidth;
        static final int AimToHeadIndicatorView_outlineRectBRX = R.styleable.AimToHeadIndicatorView_outlineRectBRX;
        static final int AimToHeadIndicatorView_outlineRectBRY = R.styleable.AimToHeadIndicatorView_outlineRectBRY;
        static final int AimToHeadIndicatorView_outlineRectTLX = R.styleable.AimToHeadIndicatorView_outlineRectTLX;
        static final int AimToHeadIndicatorView_outlineRectTLY = R.styleable.AimToHeadIndicatorView_outlineRectTLY;
        static final int AimToHeadIndicatorView_scanStep = R.styleable.AimToHeadIndicatorView_scanStep;
        static final int AimToHeadIndicatorView_scanningExtend = R.styleable.AimToHeadIndicatorView_scanningExtend;
        static final int AimToHeadIndicatorView_stripDrawable = R.styleable.AimToHeadIndicatorView_stripDrawable;

        /**
         * Attribute set for CredEvaluateViewer; its indices must not be used with a TypedArray
         * from the other sets, where they would read a different attribute.
         */
        static final int[] CredEvaluateViewer = R.styleable.CredEvaluateViewer;
        /**
         * Index of the framework android:background attribute within this set.
         */
        static final int CredEvaluateViewer_android_background = R.styleable.CredEvaluateViewer_android_background;
        static final int CredEvaluateViewer_mattingAnimDuration1 = R.styleable.CredEvaluateViewer_mattingAnimDuration1;
        static final int CredEvaluateViewer_mattingAnimDuration2 = R.styleable.CredEvaluateViewer_mattingAnimDuration2;
        static final int CredEvaluateViewer_mattingBackgroundColor = R.styleable.CredEvaluateViewer_mattingBackgroundColor;
        static final int CredEvaluateViewer_showTemplate = R.styleable.CredEvaluateViewer_showTemplate;
        static final int CredEvaluateViewer_standardMaskOutColor = R.styleable.CredEvaluateViewer_standardMaskOutColor;
        static final int CredEvaluateViewer_templeteToggleHiden = R.styleable.CredEvaluateViewer_templeteToggleHiden;

        /**
         * Attribute set for CredStandardCropFailViewer, with three indices that belong to this
         * array only.
         */
        static final int[] CredStandardCropFailViewer = R.styleable.CredStandardCropFailViewer;
        static final int CredStandardCropFailViewer_convasAnimateDuration = R.styleable.CredStandardCropFailViewer_convasAnimateDuration;
        static final int CredStandardCropFailViewer_convasPathColor = R.styleable.CredStandardCropFailViewer_convasPathColor;
        static final int CredStandardCropFailViewer_strokeWidth = R.styleable.CredStandardCropFailViewer_strokeWidth;
    }
}
