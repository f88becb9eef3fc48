/*
 * Maps one category of cred types from JSON: a name, a baseId and two separate lists, general
 * types as IGeneralCredTypeImp and special types as ISpecialCredTypeImp. Only the special ones
 * carry a districtCode. Fields are private and read through getters only, and a list missing from
 * the JSON comes back null.
 */
package com.quaroren.net.certtype;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ICredTypeCategoryImp {

    @SerializedName("name")
    @Keep
    private String name;

    @SerializedName("baseId")
    @Keep
    private String baseId;

    @SerializedName("generalCredTypes")
    @Keep
    private List<IGeneralCredTypeImp> generalCredTypes;


    @SerializedName("specialCredTypes")
    @Keep
    private List<ISpecialCredTypeImp> specialCredTypes;

    public String getName() {
        return name;
    }

    public String getBaseId() {
        return baseId;
    }

    public List<IGeneralCredTypeImp> getGeneralCredTypes() {
        return generalCredTypes;
    }

    public List<ISpecialCredTypeImp> getSpecialCredTypes() {
        return specialCredTypes;
    }
}
