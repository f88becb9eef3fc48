/*
 * Turns parsed shipping types into OrderSnapshot objects and keeps the null shape of the input.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.response.OrderSnapshot;

import java.util.ArrayList;
import java.util.Collection;

class ShipTypeMapper {

    /**
     * When NullCheck.isNotNull rejects the input, the result is null rather than empty; rejected
     * elements become null entries, so a two-item input with one null gives a two-item list that
     * holds one null.
     */
    public static Collection<OrderSnapshot> toShipTypes(Collection<IShipTypeImp> shipTypeImps) {
        Collection<OrderSnapshot> shipTypes = null;
        if (NullCheck.isNotNull(shipTypeImps)) {
            shipTypes = new ArrayList<>();
            for(IShipTypeImp shipTypeImp : shipTypeImps) {
                shipTypes.add(toShipType(shipTypeImp));
            }
        }
        return shipTypes;
    }

    private static OrderSnapshot toShipType(IShipTypeImp shipTypeImp) {
        // Arguments are passed as id, name, title, remark, which is not the field order of
        // IShipTypeImp.
        return NullCheck.isNotNull(shipTypeImp) ? new OrderSnapshot(
                shipTypeImp.id,
                shipTypeImp.name,
                shipTypeImp.title,
                shipTypeImp.remark
        ) : null;
    }

}
