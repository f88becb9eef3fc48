/*
 * Runs a DistrictCheckRequest for a stored district id and returns its ResponseSingle<Boolean>
 * unchanged, with no conversion step.
 */
package com.quaroren.net.district;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class DistrictCheckQuery implements Executable{

  private long districtId;

  @Override
  public Object execute() {
    return check();
  }


  public DistrictCheckQuery(long districtId) {
    this.districtId = districtId;
  }

  /**
   * A new request is built on every call, so repeated checks each send their own request.
   */
  public ResponseSingle<Boolean> check(){
    DistrictCheckRequest request = new DistrictCheckRequest(districtId);
    return request.execute();
  }

}
