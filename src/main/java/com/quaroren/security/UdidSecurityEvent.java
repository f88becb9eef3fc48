package com.quaroren.security;

import com.quaroren.event.BaseEvent;

/**
 * Published through AuthenticateManager when the device (udid) credentials must be verified again.
 */
public class UdidSecurityEvent extends BaseEvent {
}
