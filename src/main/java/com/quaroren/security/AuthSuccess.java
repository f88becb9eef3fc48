/*
 * Event posted on successful authentication; instances come only from create().
 */
package com.quaroren.security;

import com.quaroren.event.BaseEvent;

public class AuthSuccess extends BaseEvent {


    private AuthSuccess() {
    }

    public static AuthSuccess create() {
        return new AuthSuccess();
    }
}
