package com.quaroren.app.communication.auth;

/**
 * The TEA key handed out by service/appdomain/authorize and how long it stays valid (timeout in
 * seconds from the moment it was stored).
 */
public final class AuthState {

    private static volatile int[] teaKey;
    private static volatile long expiresAt;

    private AuthState() {
    }

    public static synchronized void setTeaKey(int[] key) {
        teaKey = key;
    }

    public static synchronized void setTimeout(int seconds) {
        // Widened to long before multiplying, so large timeouts do not overflow int; 3600 means
        // one hour from now.
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public static int[] getCodes() {
        return teaKey;
    }

    /**
     * True while no TEA key is held or the held one has run out.
     */
    public static synchronized boolean needsReauth() {
        // Until setTimeout runs, expiresAt is 0, so even a stored key counts as run out.
        return teaKey == null || teaKey.length == 0 || System.currentTimeMillis() >= expiresAt;
    }
}
