/*
 * Maps user-service error codes to names; the one entry, 2001, marks a wrong protection code and
 * is compared against response exception codes.
 */
package com.quaroren.emailyzkz.security;

public enum  UserErrCode {
    USER_PROTECTCODE_ERR(2001);
    private int value;
    public int getValue() {
        return value;
    }
    UserErrCode(int val){
        this.value =val;

    }

}
