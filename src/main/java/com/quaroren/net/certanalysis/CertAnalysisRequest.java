package com.quaroren.net.certanalysis;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.communication.ResponseSingle;

import java.lang.reflect.Type;

/**
 * Asks whether crop analysis is switched on for the user, i.e. whether the original photo is
 * uploaded for analysis (service/imgMatting/isAnalysisOpen).
 */
public class CertAnalysisRequest extends AuthRequest<QuarorenRequest<Long>, ResponseSingle<Boolean>> {

    /**
     * One shared token: it only describes ResponseSingle<Boolean> for parsing and holds no state.
     */
    private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
    };

    public CertAnalysisRequest(long userId) {
        // userId is boxed to Long as the single body value.
        super("service/imgMatting/isAnalysisOpen", new QuarorenRequest<Long>(userId));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }
}
