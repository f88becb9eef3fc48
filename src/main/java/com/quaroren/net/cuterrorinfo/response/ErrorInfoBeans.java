/*
 * Groups error explanations by integer code, together with a version string, as the Gson-mapped
 * root of the error info data. Entries are added one at a time through putErrorInfoBean or
 * replaced as a whole through setErrs.
 */
package com.quaroren.net.cuterrorinfo.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

@Keep
public class ErrorInfoBeans {
    @SerializedName(value = "version")
    @Keep
    private String version;
    @SerializedName(value = "errs")
    @Keep
    private Map<Integer, ErrorInfoBean> errs;

    /**
     * A LinkedHashMap keeps entries in the order they were put. When Gson reads an errs key, it
     * assigns its own map to the field.
     */
    public ErrorInfoBeans() {
        errs = new LinkedHashMap<>();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<Integer, ErrorInfoBean> getErrs() {
        return errs;
    }

    public void setErrs(Map<Integer, ErrorInfoBean> errs) {
        this.errs = errs;
    }

    /**
     * Only the first entry for a code is stored, so a second call with code 5 leaves the earlier
     * bean in place. After setErrs(null), the containsKey call throws.
     */
    public boolean putErrorInfoBean(int code, ErrorInfoBean errorInfoBean) {
        if (!errs.containsKey(code)) {
            errs.put(code, errorInfoBean);
        }
        return false;
    }

}
