/*
 * Builds shipping-type request parameters from ValueHolder objects, using getText as the district
 * code and getCount as the certificate type ID.
 */
package com.quaroren.net.order;

import com.quaroren.net.order.request.ValueHolder;

import java.util.ArrayList;
import java.util.List;

class ShipTypeParamMapper {

    public static IGetShipTypeParamImp toShipTypeParam(ValueHolder valueHolder) {
        IGetShipTypeParamImp param = null;
        if (NullCheck.isNotNull(valueHolder)) {
            // The argument order matches the IGetShipTypeParamImp constructor: district text
            // first, then the count as the type ID.
            param = new IGetShipTypeParamImp(valueHolder.getText(), valueHolder.getCount());
        }
        return param;
    }

    public static List<IGetShipTypeParamImp> toShipTypeParams(List<ValueHolder> valueHolders) {
        List<IGetShipTypeParamImp> shipTypeParamList = null;
        // A rejected list gives null; otherwise the list is presized to the input size, and each
        // rejected element becomes a null entry.
        if (NullCheck.isNotNull(valueHolders)) {
            shipTypeParamList = new ArrayList<>(valueHolders.size());
            for(ValueHolder valueHolder : valueHolders) {
                shipTypeParamList.add(toShipTypeParam(valueHolder));
            }
        }
        return shipTypeParamList;
    }

}
