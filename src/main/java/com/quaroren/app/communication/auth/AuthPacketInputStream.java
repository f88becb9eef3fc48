package com.quaroren.app.communication.auth;

import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.PacketInputStream;
import com.quaroren.communication.QuarorenRequest;

/**
 * Packet body of a call made within the authorized session: the request carries the client's
 * session key (which stays off the wire); framing as PacketInputStream.
 */
public class AuthPacketInputStream extends PacketInputStream {

    public AuthPacketInputStream(Object request, FileTypeBinary[] parts) {
        super(request, parts);
        // Set after super() has returned, so the superclass constructor sees the request without
        // the session key; only QuarorenRequest gets one.
        if (request instanceof QuarorenRequest)
            ((QuarorenRequest<?>) request).setSessionKey(AuthClientContext.getSessionKey());
    }
}
