/*
 * Holds one domain setting, a code, a domain string, a numeric id and an enabled flag, copied from
 * a DomainConfig or set field by field, and passed between Android components as a Parcelable
 * whose reads in the Parcel constructor mirror the writes in writeToParcel.
 */
package com.quaroren.net.cut.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.access.sdk.domain.DomainConfig;

public class CutOption implements Parcelable {
    private String code;
    private String domain;
    private long   id;
    private boolean enabled;

    public CutOption() {
    }

    /**
     * Copies all four values; a null config throws NullPointerException.
     */
    public CutOption(DomainConfig domainConfig) {
        this.code = domainConfig.getCode();
        this.domain = domainConfig.getDomain();
        this.id = domainConfig.getId();
        this.enabled = domainConfig.isEnabled();
    }

    protected CutOption(Parcel in) {
        code = in.readString();
        domain = in.readString();
        id = in.readLong();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(domain);
        // id is written as a long, so it must be read with readLong; reading it with readInt would
        // shift every later read.
        dest.writeLong(id);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CutOption> CREATOR = new Creator<CutOption>() {
        @Override
        public CutOption createFromParcel(Parcel in) {
            return new CutOption(in);
        }

        @Override
        public CutOption[] newArray(int size) {
            return new CutOption[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
