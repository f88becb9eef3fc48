package com.quaroren.app.communication.auth;

import java.util.UUID;

/**
 * Who this client is (end type and id, sent as XF_ENDTYPE / XF_ENDID) and the app domain it was
 * authorized for by the TEA-key handshake.
 */
public final class AuthClientContext {

    /**
     * One random key per process run, fixed until the process ends.
     */
    private static final String sessionKey = UUID.randomUUID().toString();

    private static volatile String endType;
    private static volatile String endId;
    private static volatile String serverUrl;
    private static volatile String clientId;
    private static volatile String appId;
    private static volatile boolean authorized;
    private static volatile String[] messageServers = new String[0];
    private static volatile String apiVersion;

    private AuthClientContext() {
    }

    public static void init(String type, String id) {
        endType = type;
        endId = id;
    }

    public static void init(String url, String client, String app, boolean isAuthorized, String... messageServer) {
        serverUrl = url;
        clientId = client;
        appId = app;
        authorized = isAuthorized;
        // A null varargs array becomes an empty one, so getMessageServers() never returns null.
        messageServers = messageServer == null ? new String[0] : messageServer;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    /**
     * The authorized app id; null until the handshake succeeded.
     */
    public static String getAppDomain() {
        // appId is stored even when not authorized, but is exposed only while authorized is true.
        return authorized ? appId : null;
    }

    public static String getEndType() {
        return endType;
    }

    public static boolean hasEndId() {
        // An empty id counts as none, so RequestParams sends no XF_ENDID header for it.
        return endId != null && endId.length() > 0;
    }

    public static String getEndId() {
        return endId;
    }

    public static String getApiVersion() {
        return apiVersion;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String[] getMessageServers() {
        return messageServers;
    }

    /**
     * Authorized and holding a TEA key that has not run out.
     */
    public static boolean isEncryptReady() {
        return authorized && !AuthState.needsReauth();
    }
}
