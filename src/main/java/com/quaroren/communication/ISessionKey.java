/*
 * Method-less serializable marker shared by the request and response envelopes.
 */
package com.quaroren.communication;

import java.io.Serializable;

public interface ISessionKey extends Serializable {
}
