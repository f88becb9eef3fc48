/*
 * Mutable bean for a feedback submission: attached file paths plus advice text, contact info and
 * user id. It is filled through setters, with no checks.
 */
package com.quaroren.feebacksdk.request;

import java.util.ArrayList;

/**
 * What the feedback form submits: attached file paths, advice, contact and user id.
 */
public class AppFeeBackSubmitParam {

    /**
     * Null until setPaths is called; the list passed in is stored as the same reference, so later
     * changes by the caller show through.
     */
    private ArrayList<String> paths;
    private String advise;
    private String contactInfo;
    private String userId;

    public AppFeeBackSubmitParam() {
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public String getAdvise() {
        return advise;
    }

    public void setAdvise(String advise) {
        this.advise = advise;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
