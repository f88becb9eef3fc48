/*
 * Maps each shipping mode to a fixed integer code. valueOf(int) scans the constants in declaration
 * order and returns null when no code matches.
 */
package com.quaroren.net.order.request;

public enum ShipTypeEnum {
    SELT_PRINT(1),
    /** 邮寄 */
    EXPRESS(2),
    NO_PRINT(3);
    
    private final int id;

    ShipTypeEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
    
    public static ShipTypeEnum valueOf(int id) {
    	for (ShipTypeEnum shipTypeEnum : values()) {
			if (shipTypeEnum.id == id) {
				return shipTypeEnum;
			}
		}
    	return null;
    }
}
