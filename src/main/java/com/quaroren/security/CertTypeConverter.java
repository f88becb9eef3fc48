package com.quaroren.security;

import com.quaroren.event.BaseEvent;

/**
 * Published through AuthenticateManager when the user logs out: the credentials are gone.
 */
public class CertTypeConverter extends BaseEvent {
}
