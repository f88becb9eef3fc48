/*
 * Describes a single-district request that sends a code to as/ plus DistrictPaths.districtPath and
 * decodes the reply as ResponseSingle<IDistrictImp>.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

/**
 * Unlike the package-private request classes beside it, this one is public, so code outside the
 * package can construct and run it directly.
 */
public class DistrictSearchRequest extends AuthRequest<QuarorenRequest<String>, ResponseSingle<IDistrictImp>> {

  private static final String path = "as/" + DistrictPaths.districtPath;

  private static final TypeToken<ResponseSingle<IDistrictImp>> responseType = new TypeToken<ResponseSingle<IDistrictImp>>() {
  };


  public DistrictSearchRequest(String districtCode) {
    super(path, new QuarorenRequest<>(districtCode));
  }

  @Override
  protected Type getResponseType() {
    return responseType.getType();
  }
}
