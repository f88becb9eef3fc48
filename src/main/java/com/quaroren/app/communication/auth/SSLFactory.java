package com.quaroren.app.communication.auth;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Client-certificate TLS: init() loads the client key store and the trust store and keeps the
 * resulting context for the HTTP client (used for https endpoints).
 */
public enum SSLFactory {
    Factory;

    private volatile SSLContext context;

    public void init(InputStream keyStore, String keyPassword, InputStream trustStore, String trustPassword,
                     String algorithm) throws Exception {
        // Null passwords stay null rather than becoming empty arrays.
        char[] keyPwd = keyPassword == null ? null : keyPassword.toCharArray();
        char[] trustPwd = trustPassword == null ? null : trustPassword.toCharArray();
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        // A null stream gives an empty key store.
        keys.load(keyStore, keyPwd);
        KeyStore trusts = KeyStore.getInstance(KeyStore.getDefaultType());
        trusts.load(trustStore, trustPwd);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(algorithmOr(algorithm, KeyManagerFactory.getDefaultAlgorithm(), true));
        kmf.init(keys, keyPwd);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithmOr(algorithm, TrustManagerFactory.getDefaultAlgorithm(), false));
        tmf.init(trusts);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Stored only after every step succeeded; a failing init throws and keeps the earlier
        // context.
        context = ssl;
    }

    /**
     * "x509" is the Android provider's name; a JVM knows the same managers under its default name.
     */
    private static String algorithmOr(String algorithm, String fallback, boolean keyManager) {
        // Probing getInstance shows whether this platform knows the name; the factory it returns
        // is discarded.
        try {
            if (keyManager)
                KeyManagerFactory.getInstance(algorithm);
            else
                TrustManagerFactory.getInstance(algorithm);
            return algorithm;
        } catch (NoSuchAlgorithmException e) {
            return fallback;
        }
    }

    public SSLContext getContext() {
        return context;
    }
}
