package com.quaroren.net.photosubmit;

import android.support.annotation.Keep;

/**
 * Gson bean of one detailed reason why a photo was judged unqualified.
 */
@Keep
class IDataUnqualifiedSubReasonImp {
    @Keep public String errorCode;
    @Keep public String title;
    @Keep public String reason;
    @Keep public String solution;
    @Keep public String guideTitle;
    @Keep public String guideUrl;
}
