/*
 * Turns the server-side cart item, certificate and parameter classes into the Parcelable response
 * types, field by field in constructor order. Null is passed through at every level: a null item,
 * certificate or params array gives null, and a null list gives null rather than an empty list.
 */
package com.quaroren.net.shoppingcart;

import com.quaroren.net.photosubmit.response.CertParamKeyValue;
import com.quaroren.net.shoppingcart.response.Certificate;
import com.quaroren.net.shoppingcart.response.UserCartItem;

import java.util.ArrayList;
import java.util.Collection;

class UserCartItemConverter {
    public static UserCartItem toUserCartItem(IUserCartItemImp imp) {
        // The arguments must stay in the order of the UserCartItem constructor. thumb is not among
        // them, so it stays null.
        return NullChecks.isNotNull(imp) ? new UserCartItem(
                imp.bgColor,
                imp.listPrice,
                toCertificate(imp.certificate),
                imp.photoNumber,
                imp.createTime,
                imp.isEnabled,
                imp.isPaid,
                imp.prePhotoId,
                imp.cutPhotoId,
                imp.appId,
                imp.userId,
                imp.originalPhotoId,
                imp.photoFileName,
                imp.gatherTime) : null;
    }

    private static Certificate toCertificate(ICertificateImp imp) {
        return NullChecks.isNotNull(imp) ? new Certificate(
                imp.certTypeId,
                imp.code,
                imp.baseId,
                imp.title,
                imp.districtCode,
                imp.tidCount,
                imp.isCompleteInfo,
                toCertParams(imp.params),
                imp.heightMm,
                imp.widthMm) : null;
    }

    private static CertParamKeyValue[] toCertParams(ICertParamKeyValueImp[] params) {
        if (NullChecks.isNotNull(params)) {
            CertParamKeyValue[] ret = new CertParamKeyValue[params.length];
            for (int ix = 0; ix < params.length; ix++) {
                // Each element must be non-null because its fields are read directly; a
                // two-element input gives a two-element output in the same order.
                ret[ix] = new CertParamKeyValue(params[ix].key, params[ix].value);
            }
            return ret;
        } else {
            return null;
        }
    }

    public static Collection<UserCartItem> toUserCartItems(Collection<IUserCartItemImp> input) {
        ArrayList<UserCartItem> ret = null;
        if (NullChecks.isNotNullCollection(input)) {
            ret = new ArrayList<>();
            for (IUserCartItemImp imp : input) {
                // A null element in the input becomes a null entry in the list, so the output size
                // always equals the input size.
                ret.add(toUserCartItem(imp));
            }
        }
        return ret;
    }
}
