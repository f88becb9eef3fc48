/*
 * create() assembles a new pooled Apache client on every call, registering plain http and, when
 * SSLFactory holds a context, https through TlsSocketFactory. Subclasses change only the user
 * agent, by overriding getUserAgent(). TlsSocketFactory connects a plain socket, layers TLS on it,
 * and checks the host name itself.
 */
package com.quaroren.app.communication.http;

import com.quaroren.app.communication.auth.SSLFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * Builds the underlying Apache client: retries, connection pool, and https through the
 * client-certificate TLS context once SSLFactory holds one. The socket factories are registered
 * here because the platform's own org.apache.http.conn.ssl classes shadow those of httpclient 4.5.
 */
public class HttpClientProvider {

    /**
     * Segmented uploads send the next part while the previous reply is still open, so one route
     * needs many connections.
     */
    private static final int MAX_CONNECTIONS = 64;

    public CloseableHttpClient create(int retryCount) {
        RegistryBuilder<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory());
        SSLContext sslContext = SSLFactory.Factory.getContext();
        // Read once per build: a client made before SSLFactory.init() has no https scheme, and
        // stays so until a new client is built.
        if (sslContext != null)
            sockets.register("https", new TlsSocketFactory(sslContext));
        Registry<ConnectionSocketFactory> registry = sockets.build();
        PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(registry);
        connections.setMaxTotal(MAX_CONNECTIONS);
        // The per-route limit equals the total, so all 64 connections may serve a single host.
        connections.setDefaultMaxPerRoute(MAX_CONNECTIONS);
        // retryCount caps automatic retries after I/O failures; the false flag keeps requests with
        // a body from being retried once fully sent.
        return HttpClientBuilder.create()
                .setConnectionManager(connections)
                .setRetryHandler(new DefaultHttpRequestRetryHandler(retryCount, false))
                .setUserAgent(getUserAgent())
                .build();
    }

    protected String getUserAgent() {
        return "credcam-android";
    }

    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {
        private final SSLContext context;

        TlsSocketFactory(SSLContext context) {
            this.context = context;
        }

        @Override
        public Socket createSocket(HttpContext httpContext) throws IOException {
            // Returned unconnected; TLS is layered on only after connectSocket() has connected it.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext httpContext) throws IOException {
            // Uses the socket the pool passes in, else a fresh one; binding to localAddress has to
            // come before connect.
            Socket plain = socket != null ? socket : createSocket(httpContext);
            if (localAddress != null)
                plain.bind(localAddress);
            plain.connect(remoteAddress, connectTimeout);
            // The host name, not the resolved address, goes on so the TLS layer and the check
            // below match it against the certificate.
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), httpContext);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext httpContext)
                throws IOException {
            // autoClose true makes closing the TLS socket also close the plain one beneath it.
            javax.net.ssl.SSLSocket tls = (javax.net.ssl.SSLSocket) context.getSocketFactory()
                    .createSocket(socket, target, port, true);
            // Handshaking first puts the peer certificate into the session that the host check
            // reads.
            tls.startHandshake();
            // HttpsURLConnection's default verifier decides whether target matches the session; a
            // rejection closes the socket and fails the connection.
            if (!javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify(target, tls.getSession())) {
                tls.close();
                throw new javax.net.ssl.SSLPeerUnverifiedException("Host name '" + target + "' does not match the server certificate");
            }
            return tls;
        }
    }
}
