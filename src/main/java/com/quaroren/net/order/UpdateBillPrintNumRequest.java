/*
 * Authenticated request that sends a picture number and a print count, packed into
 * UpdateBillPrintNumParam inside the request envelope, to the print-count update endpoint and
 * expects the updated bill back as IUserBillInfoImp.
 */
package com.quaroren.net.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class UpdateBillPrintNumRequest extends AuthRequest<QuarorenRequest<UpdateBillPrintNumParam>, ResponseSingle<IUserBillInfoImp>>
{

        /**
         * Shared token carrying the full generic response type past erasure.
         */
        private static final TypeToken<ResponseSingle<IUserBillInfoImp>> responseTypeToken
                        = new TypeToken<ResponseSingle<IUserBillInfoImp>>() {};

        UpdateBillPrintNumRequest(String pictureNo , int printNum)
        {
                // Both values travel in one param object, so the server receives them as a single
                // JSON payload.
                super("as/sec/userBill/updateUserBillPrintNum", new QuarorenRequest<UpdateBillPrintNumParam>(new UpdateBillPrintNumParam(pictureNo, printNum)));
        }

        @Override
        protected Type getResponseType() {
                return responseTypeToken.getType();
        }

}
