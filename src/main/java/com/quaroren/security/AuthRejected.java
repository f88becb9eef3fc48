/*
 * Event type for a rejected authentication; its only constructor is private.
 */
package com.quaroren.security;

import com.quaroren.event.BaseEvent;

public class AuthRejected extends BaseEvent {

    private AuthRejected(){

    }
}
