/*
 * A string key and value, used as a certificate parameter pair.
 */
package com.quaroren.access.sdk.model.photo;

//参数对
public interface KeyValuePair {
  String getKey();

  String getValue();
}
