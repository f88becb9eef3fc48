/*
 * Read-only record of a certificate-library entry: an id, a name, five long timestamps (submit,
 * expire, modify, create, deadline), an expiry flag, a photo path and a remark. Values can only be
 * set through the ten-argument constructor, and there are no setters. The no-argument constructor
 * leaves the longs at 0, the flag false and the strings null.
 */
package com.quaroren.emailyzkz.module.mycertlib.entity;

public class  CertLibEntry
{
    private long id;
    private String name;
    private long submitTime;
    private long expireTime;
    private boolean expired;
    private String remark;
    private long modifyTime;

    private long createTime;
    private long deadline;
    private String photoPath;

    public String getRemark() {

        return remark;
    }

    public CertLibEntry()
    {

    }

    /**
     * Parameter order differs from field order: expired comes before modifyTime, and remark is
     * last, after photoPath. Several neighbouring parameters are long, so swapping two of them
     * still compiles.
     */
    public CertLibEntry(long id, String name, long submitTime, long expireTime, boolean expired, long modifyTime, long createTime, long deadline, String photoPath, String remark) {
        this.id = id;
        this.name = name;
        this.submitTime = submitTime;
        this.expireTime = expireTime;
        this.expired = expired;
        this.modifyTime = modifyTime;
        this.createTime = createTime;
        this.deadline = deadline;
        this.photoPath = photoPath;
        this.remark = remark;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isExpired() {
        return expired;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getName() {
        return name;
    }
}
