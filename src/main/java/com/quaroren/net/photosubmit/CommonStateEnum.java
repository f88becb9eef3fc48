/*
 * Enum with one constant, HEATBEAT, whose state value -1 getState returns.
 */
package com.quaroren.net.photosubmit;

enum CommonStateEnum {
    HEATBEAT(-1);

    private int state;

    private CommonStateEnum(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
