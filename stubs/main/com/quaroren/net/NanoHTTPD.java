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

    public NanoHTTPD(String hostname, int port) {
        server = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(IHTTPSession session) {
                return NanoHTTPD.this.serve(session);
            }
        };
    }

    private fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
        Map<String, String> files = new HashMap<String, String>();
        Method method = Method.GET;
        try {
            method = Method.valueOf(session.getMethod().name());
            if (method == Method.POST || method == Method.PUT) {
                session.parseBody(files);
            }
        } catch (Exception e) {
            return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.BAD_REQUEST,
                    fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
        Response r = a(session.getUri(), method, session.getHeaders(), session.getParms(), files);
        if (r == null) {
            return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND,
                    fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT, "");
        }
        final String description = r.status == null ? null : r.status.getDescription();
        fi.iki.elonen.NanoHTTPD.Response.IStatus status = description == null
                ? fi.iki.elonen.NanoHTTPD.Response.Status.OK : new fi.iki.elonen.NanoHTTPD.Response.IStatus() {
                    public String getDescription() { return description; }
                    public int getRequestStatus() { return Integer.parseInt(description.split(" ")[0]); }
                };
        return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(status, r.mimeType, r.data, r.totalBytes);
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
