package com.quaroren.security;

/**
 * Holds the single AuthenticateManager instance.
 */
enum AuthenticateManagerSingleTon {

    /**
     * The single enum constant provides one lazily, thread-safely created manager.
     */
    INSTANCE;

    AuthenticateManager manager = new AuthenticateManager();
}
