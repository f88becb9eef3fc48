/*
 * Holds the details of one consignee and, on save, sends them through a SaveConsigneeRequest,
 * returning the Boolean response unchanged.
 */
package com.quaroren.net.district;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

public class SaveConsigneeQuery implements Executable{

  /**
   * All seven values are set once by the constructor and reused on each save; none of them is
   * checked for null or format here.
   */
  private long consigneeId;
  private String name;
  private String phone;
  private String address;
  private String postcode;
  private String idNumber;
  private String email;

  @Override
  public Object execute() {
    return save();
  }

  public SaveConsigneeQuery(long consigneeId, String name, String phone, String address, String postcode, String idNumber, String email) {
    this.consigneeId = consigneeId;
    this.name = name;
    this.phone = phone;
    this.address = address;
    this.postcode = postcode;
    this.idNumber = idNumber;
    this.email = email;
  }

  /**
   * Builds a fresh request on every call, so calling save twice sends the same data twice.
   */
  public ResponseSingle<Boolean> save() {
    SaveConsigneeRequest request = new SaveConsigneeRequest(consigneeId, name, phone, address, postcode, idNumber, email);
    return request.execute();
  }

}
