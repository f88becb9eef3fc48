/*
 * Bean with the advice text, contact info and user id of a feedback submission: the fields of
 * AppFeeBackSubmitParam without the file paths.
 */
package com.quaroren.feebacksdk.request;

/**
 * JSON "param" part of the feedback submit.
 */
public class FeebackParam {

    /**
     * Each field stays null until its setter runs; nothing is validated.
     */
    private String advise;
    private String contactInfo;
    private String userId;

    public FeebackParam() {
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
