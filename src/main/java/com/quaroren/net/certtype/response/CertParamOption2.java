package com.quaroren.net.certtype.response;

/**
 * Title and value of a cached cert parameter option.
 */
public class CertParamOption2 {

    private String title;
    private String value;

    /**
     * No setters and no id: only title and value are kept.
     */
    public CertParamOption2(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

}
