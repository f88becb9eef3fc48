/*
 * Authenticated request that sends one ship-type ID to the bill ship-type update endpoint and
 * expects the updated bill back as IUserBillInfoImp.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class UpdateBillShipTypeRequest extends AuthRequest<QuarorenRequest<Integer>, ResponseSingle<IUserBillInfoImp>>
{

        /**
         * Shared token that keeps the generic response type past erasure.
         */
        private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseTypeToken
                        = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {};

        UpdateBillShipTypeRequest(int shipTypeId) {
                // The int is boxed to Integer as the envelope's payload.
                super("as/sec/userBill/updateUserBillShipType", new QuarorenRequest<Integer>(shipTypeId));
        }

        @Override
        protected Type getResponseType() {
                return responseTypeToken.getType();
        }

}
