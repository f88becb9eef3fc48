/*
 * Creates the single shared SecurityContext once, when the enum is initialised.
 */
package com.quaroren.security;

enum SecurityContextHolderSingleton {

    INSTANCE;

    private SecurityContext instance = new SecurityContext();

    SecurityContext getInstance(){
        return instance;
    }
}
