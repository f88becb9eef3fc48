package com.quaroren.security;

import com.quaroren.event.BaseEvent;

/**
 * Published through AuthenticateManager when the signed-in user id has changed.
 */
public class UserIdSecurityEvent extends BaseEvent {
}
