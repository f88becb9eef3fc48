/*
 * Maps the two constants, Text_Image and Text, to integer codes 1 and 2.
 */
package com.com.quaroren.net.homepage.request;

public enum  HomePageShowTypeEnum {
    Text_Image(1),

    Text(2);

    private int type;

    HomePageShowTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
