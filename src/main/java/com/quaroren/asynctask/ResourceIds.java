/*
 * Groups fixed Android resource IDs by resource kind, so the classes here can look up strings,
 * arrays, dimensions, styleable attributes, layouts and styles by constant. The numbers only mean
 * something against the resource table of the app they were built with. A lookup such as getString
 * or setContentView fails with a not-found error if an ID is absent there.
 */
package com.quaroren.asynctask;

public final class ResourceIds {

    /**
     * String IDs, including the at_err_* and err_server entries from which both network tasks take
     * their error texts.
     */
    public static final class StringRes {
        public final static int libary_name = 2131165734;
        public final static int app_name = 2131165247;
        //公用提示错误信息
        public final static int at_err_as_protocol_illegal404 = 2131165276;
        public final static int at_err_as_internal = 2131165273;
        public final static int at_err_as_protocol_illegal400 = 2131165274;
        public final static int at_err_as_protocol_illegal401 = 2131165275;
        public final static int at_err_as_protocol_illegalentity = 2131165277;
        public final static int at_err_as_protocol_io_exception = 2131165278;
        public final static int at_btn_cancel = 2131165272;
        public final static int at_err_connection_server = 2131165279;
        public final static int at_err_connection_time_out = 2131165280;
        public final static int at_err_network_abnormal = 2131165281;
        public final static int err_server = 2131165650;

        public final static int idcard_err_illegal_validatecode = 2131165723;
        public final static int idcard_err_illegal_birthday = 2131165721;
        public final static int idcard_err_illegal_province = 2131165722;
        public final static int idcard_err_len_not_match = 2131165724;
        public final static int idcard_err_all_digital = 2131165720;

        public final static int network_abnormal_for_app = 2131165786;
    }

    /**
     * The default_* entries are read by RingGradientRotateView as arrays of color and dimension
     * references.
     */
    public static final class ArrayRes {

        public final static int idprovince = 2131492868;
        public final static int idprovincecode = 2131492869;
        public final static int default_ringgradientrotateview_dash_intervals = 2131492865;
        public final static int default_ringgradientrotateview_gradientcolores = 2131492866;
        public final static int ringgradientrotateview_dash_intervals = 2131492870;
        public final static int ringgradientrotateview_gradientcolores = 2131492871;
    }

    /**
     * The view reads default_ringgradientrotateview_radius through getDimension, which yields
     * pixels.
     */
    public static final class DimenRes {
        public final static int default_ringgradientrotateview_dash_interval1 = 2131230811;
        public final static int default_ringgradientrotateview_dash_interval2 = 2131230812;
        public final static int default_ringgradientrotateview_radius = 2131230813;

        public final static int ringgradientrotateview_dash_interval1 = 2131230976;
        public final static int ringgradientrotateview_dash_interval2 = 2131230977;
    }

    /**
     * The array lists the attribute IDs passed to obtainStyledAttributes. Each int constant is a
     * position in that array, which is what TypedArray.getIndex returns and what
     * initFromAttributes compares against, so the array order and these positions must change
     * together.
     */
    public static final class Styleable {
        public final static int[] ringRotateGradientStyle = new int[]{2130772512, 2130772513, 2130772514, 2130772515};
        public final static int ringRotateGradientStyle_ringgradientcolors = 0;
        public final static int ringRotateGradientStyle_ringpathdashintervals = 1;
        public final static int ringRotateGradientStyle_ringradius = 3;
        public final static int ringRotateGradientStyle_ringwidth = 2;
    }

    /**
     * LoadingDialog uses progress_dialog as its content and at_dialog as its theme.
     */
    public static final class Layout {
        public final static int asynctask_gifview = 2130968650;
        public final static int progress_dialog = 2130968822;
    }

    public static final class Style {
        public final static int AppBaseTheme = 2131296377;
        public final static int AppTheme = 2131296379;
        public final static int at_dialog = 2131296728;
    }
}
