/*
 * Authenticated request that sends one express-company ID to the bill express-company update
 * endpoint and expects the updated bill as IUserBillInfoImp.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class UpdateBillExpressCompanyRequest extends AuthRequest<QuarorenRequest<Integer>, ResponseSingle<IUserBillInfoImp>> {

    /**
     * Built once and shared; it keeps the generic response type that erasure would otherwise drop.
     */
    private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseTypeToken
            = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {};

    UpdateBillExpressCompanyRequest(int expressCompanyId) {
        // The int is boxed to Integer to fit the envelope's generic payload.
        super("as/sec/userBill/updateUserBillExpressCompany", new QuarorenRequest<Integer>(expressCompanyId));
    }

    @Override
    protected Type getResponseType() {
        return responseTypeToken.getType();
    }

}
