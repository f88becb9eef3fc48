/*
 * Wraps the consignee details in a ConsigneeParam and sends them to as/ plus
 * DistrictPaths.updateConsigneePath, decoding a ResponseSingle<Boolean> reply.
 */
package com.quaroren.net.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.auth.AuthRequest;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.communication.QuarorenRequest;
import com.quaroren.net.district.request.ConsigneeParam;

import java.lang.reflect.Type;

class SaveConsigneeRequest extends AuthRequest<QuarorenRequest<ConsigneeParam>, ResponseSingle<Boolean>> {

  private static final String path = "as/" + DistrictPaths.updateConsigneePath;

  private static final TypeToken<ResponseSingle<Boolean>> responseType = new TypeToken<ResponseSingle<Boolean>>() {
  };


  /**
   * In the ConsigneeParam call, the third through sixth arguments are passed as postcode,
   * idNumber, phone, address. This constructor takes them as phone, address, postcode, idNumber,
   * so keep both orders in step when either signature changes.
   */
  public SaveConsigneeRequest(long consigneeId, String name, String phone, String address, String postcode, String idNumber, String email) {
    // ConsigneeParam takes its arguments in a different order than this constructor
    super(path, new QuarorenRequest<>(new ConsigneeParam(consigneeId, name, postcode, idNumber, phone, address, email)));
  }

  @Override
  protected Type getResponseType() {
    return responseType.getType();
  }
}
