/*
 * Describes the parameterless request for the top-level district list sent to as/ plus
 * DistrictPaths.provincesPath, decoded into ResponseCollection<IDistrictImp>.
 */
package com.quaroren.net.district;

import com.quaroren.net.express.IDistrictImp;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.QuarorenRequest;

import java.lang.reflect.Type;

class DistrictListRequest extends AuthRequest<QuarorenRequest<Void>, ResponseCollection<IDistrictImp>> {

  private static final String path = "as/" + DistrictPaths.provincesPath;

  private static final TypeToken<ResponseCollection<IDistrictImp>> responseType = new TypeToken<ResponseCollection<IDistrictImp>>() {
  };

  public DistrictListRequest() {
    // The diamond infers QuarorenRequest<Void> from the superclass signature, so the request
    // carries no parameter value.
    super(path, new QuarorenRequest<>());
  }

  @Override
  protected Type getResponseType() {
    return responseType.getType();
  }
}
