/*
 * Describes the single-district request behind DistrictByCodeQuery: the code goes out as the
 * QuarorenRequest parameter to as/ plus DistrictPaths.districtByBaiduCodePath, and the reply is
 * decoded as ResponseSingle<IDistrictImp>.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class DistrictByCodeRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<IDistrictImp>> {
    private static final String path = "as/" + DistrictPaths.districtByBaiduCodePath;
    private static final TypeToken<ResponseSingle<IDistrictImp>> responseType = new TypeToken<ResponseSingle<IDistrictImp>>(){};


    /**
     * The code is wrapped without any check, so a null code is sent as a null parameter.
     */
    public DistrictByCodeRequest(String districtCode) {
        super(path, new QuarorenRequest<String>(districtCode));
    }

    @Override
    protected Type getResponseType() {
        return responseType.getType();
    }


}
