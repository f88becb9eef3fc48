/*
 * Immutable cert parameter: a key, a title and the list of its options, all fixed by the
 * constructor.
 */
package com.quaroren.net.certtype.response;

import java.util.List;

/**
 * A cached cert parameter with its options.
 */
public class CertParamType2 {

    private String key;
    private String title;
    /**
     * Stored as the reference passed in; it is not copied, and null is accepted.
     */
    private List<CertParamOption2> paramOptions;

    public CertParamType2(String key, String title, List<CertParamOption2> paramOptions) {
        this.key = key;
        this.title = title;
        this.paramOptions = paramOptions;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public List<CertParamOption2> getParamOptions() {
        return paramOptions;
    }

}
