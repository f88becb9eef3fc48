/*
 * ProductSpec model that Gson fills for one express price entry: id, express company, base
 * district, list price and fromCore flag. The copy constructor and the ExpressItem and District2
 * setter overloads all narrow to IExpressCompanyInfoImp and IDistrictImp by casting. They
 * therefore accept only objects already of those classes.
 */
package com.quaroren.net.express;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.district.model.District2;
import com.quaroren.access.sdk.product.ExpressItem;
import com.quaroren.access.sdk.product.ProductSpec;

@Keep
class IExpressPriceInfoImp implements ProductSpec<IExpressCompanyInfoImp, IDistrictImp> {

    @Keep @SerializedName("id") private long id;
    @Keep @SerializedName("express") private IExpressCompanyInfoImp express;
    @Keep @SerializedName("baseDistrict") private IDistrictImp baseDistrict;
    @Keep @SerializedName("listPrice") private float listPrice;
    @Keep @SerializedName("fromCore") private boolean fromCore;

    /**
     * A null origin leaves all fields at their defaults. Unlike IDistrictImp's copy, express and
     * baseDistrict become shared references to the origin's objects, not copies. Any other
     * implementation class makes the cast throw ClassCastException.
     */
    public IExpressPriceInfoImp(ProductSpec origin) {
        if (origin == null)
            return;
        this.id = origin.getId();
        this.express = (IExpressCompanyInfoImp) origin.getExpress();
        this.baseDistrict = (IDistrictImp) origin.getBaseDistrict();
        this.listPrice = origin.getListPrice();
        this.fromCore = origin.isFromCore();
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public IExpressCompanyInfoImp getExpress() {
        return express;
    }

    public void setExpress(IExpressCompanyInfoImp express) {
        this.express = express;
    }

    @Override
    public IDistrictImp getBaseDistrict() {
        return baseDistrict;
    }

    public void setBaseDistrict(IDistrictImp baseDistrict) {
        this.baseDistrict = baseDistrict;
    }

    @Override
    public float getListPrice() {
        return listPrice;
    }

    public void setListPrice(float listPrice) {
        this.listPrice = listPrice;
    }

    @Override
    public boolean isFromCore() {
        return fromCore;
    }

    public void setFromCore(boolean fromCore) {
        this.fromCore = fromCore;
    }

    /**
     * Overload for District2 callers that casts and forwards to the typed setter; null is allowed,
     * but other District2 classes throw.
     */
    public void setBaseDistrict(District2 baseDistrict) {
        this.setBaseDistrict((IDistrictImp) baseDistrict);
    }

    public void setExpress(ExpressItem express) {
        this.setExpress((IExpressCompanyInfoImp) express);
    }
}
