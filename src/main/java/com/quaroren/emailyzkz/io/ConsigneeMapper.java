/*
 * Converts consignee addresses between the district and order response types in both directions by
 * copying fields through getters and setters. A null argument gives null back rather than an empty
 * object. Both methods copy the same sixteen fields, so a field added to either type must be added
 * to both methods to survive a round trip.
 */
package com.quaroren.emailyzkz.io;

import com.quaroren.net.district.response.Consignee;

public class ConsigneeMapper {
    public static Consignee toDistrictConsignee(com.quaroren.net.order.response.Consignee param){
        Consignee consignee = null;
        if(param!=null){
            consignee=new Consignee();
            consignee.setAddress(param.getAddress());
            consignee.setAreaCode(param.getAreaCode());
            consignee.setAreaName(param.getAreaName());
            consignee.setBestTime(param.getBestTime());
            consignee.setCityCode(param.getCityCode());
            // The default flag is read with isDefValue here and with getDefValue in the other
            // direction, following each source type's accessor.
            consignee.setDefValue(param.isDefValue());
            consignee.setDistrictCode(param.getDistrictCode());
            consignee.setId(param.getId());
            consignee.setMobile(param.getMobile());
            consignee.setCityName(param.getCityName());
            consignee.setName(param.getName());
            consignee.setProvinceCode(param.getProvinceCode());
            consignee.setProvinceName(param.getProvinceName());
            consignee.setStreetCode(param.getStreetCode());
            consignee.setStreetName(param.getStreetName());
            consignee.setTelephone(param.getTelephone());
        }
        return consignee;
    }

    public static com.quaroren.net.order.response.Consignee toOrderConsignee(com.quaroren.net.district.response.Consignee param){
        com.quaroren.net.order.response.Consignee consignee = null;
        if(param!=null){
            // The order type is built through its full constructor with zero, false and nulls; the
            // setters that follow copy the values from param.
            consignee=new com.quaroren.net.order.response.Consignee(0, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null);
            consignee.setAddress(param.getAddress());
            consignee.setAreaCode(param.getAreaCode());
            consignee.setAreaName(param.getAreaName());
            consignee.setBestTime(param.getBestTime());
            consignee.setCityCode(param.getCityCode());
            consignee.setDefValue(param.getDefValue());
            consignee.setDistrictCode(param.getDistrictCode());
            consignee.setId(param.getId());
            consignee.setMobile(param.getMobile());
            consignee.setCityName(param.getCityName());
            consignee.setName(param.getName());
            consignee.setProvinceCode(param.getProvinceCode());
            consignee.setProvinceName(param.getProvinceName());
            consignee.setStreetCode(param.getStreetCode());
            consignee.setStreetName(param.getStreetName());
            consignee.setTelephone(param.getTelephone());
        }
        return consignee;
    }

    
}
