/*
 * Plain holder for one end-user record. The constructor sets the id, name, code, sort value,
 * creation date and enabled flag; afterwards only name and code can be changed, and only the id
 * can be read back.
 */
package com.quaroren.net.enduser.model;

import java.util.Date;

public class UserRecord {

    private long recordId;

    private String name; 
    private String code;
    private int sort;
    
    private Date createdDate;
    private boolean enabled ;

    public UserRecord(long recordId, String name, String code, int sort, Date createdDate, boolean enabled) {
        this.recordId = recordId;
        this.name = name;
        this.code = code;
        this.sort = sort;
        // Keeps the caller's Date object itself, not a copy.
        this.createdDate = createdDate;
        this.enabled = enabled;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
