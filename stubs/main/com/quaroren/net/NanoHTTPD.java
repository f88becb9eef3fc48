/*
 * Stand-in for the embedded HTTP server library the app was built with (its members carry
 * one-letter names): hands the work on to org.nanohttpd's fi.iki.elonen.NanoHTTPD.
 */
package com.quaroren.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class NanoHTTPD {

    public enum Method { GET, PUT, POST, DELETE, HEAD, OPTIONS }

    public static class Response {
        /** A response status. */
        public interface b {
            String getDescription();
        }

        final b status;
        final String mimeType;
        final InputStream data;
        final long totalBytes;

        protected Response(b status, String mimeType, InputStream data, long totalBytes) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
            this.totalBytes = totalBytes;
        }
    }

    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(int port) {
        server = new fi.iki.elonen.NanoHTTPD("127.0.0.1", port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(IHTTPSession session) {
                Map<String, String> files = new HashMap<String, String>();
                Method method = Method.GET;
                try {
                    method = Method.valueOf(session.getMethod().name());
                    if (method == Method.POST || method == Method.PUT) {
                        session.parseBody(files);
                    }
                } catch (Exception e) {
                    return newFixedLengthResponse(Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
                }
                Response r = a(session.getUri(), method, session.getHeaders(), session.getParms(), files);
                if (r == null) {
                    return newFixedLengthResponse(Status.NOT_FOUND, MIME_PLAINTEXT, "");
                }
                final String description = r.status == null ? null : r.status.getDescription();
                IStatus status = description == null ? Status.OK : new IStatus() {
                    public String getDescription() { return description; }
                    public int getRequestStatus() { return Integer.parseInt(description.split(" ")[0]); }
                };
                return newFixedLengthResponse(status, r.mimeType, r.data, r.totalBytes);
            }
        };
    }

    /** Serves one request. */
    public abstract Response a(String uri, Method method, Map<String, String> headers, Map<String, String> parms,
            Map<String, String> files);

    /** The port the server listens on. */
    public int a() {
        return server.getListeningPort();
    }

    /** Starts listening. */
    public void c() throws IOException {
        server.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /** Stops listening. */
    public void d() {
        server.stop();
    }
}
