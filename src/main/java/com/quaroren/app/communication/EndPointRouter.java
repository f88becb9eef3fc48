/*
 * Holds one process-wide routing table and turns server paths into endpoints. load() parses a
 * UTF-8 properties stream, replaces the whole table at once, and pushes any namespace value into
 * NameSpaceConfig. Until load() runs the table is empty, so route() returns the bare path as url
 * with a null app domain.
 */
package com.quaroren.app.communication;

import com.quaroren.app.communication.jsonclient.NameSpaceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Maps a request path such as "as/open/district/getProvinces" to its full URL. The setting is a
 * properties file: "&lt;first path segment&gt;.url" / ".appDomain" per path family, falling back to
 * "default.url" / "default.appDomain"; "namespace" gives the AS_NS header value.
 */
public class EndPointRouter {

    public static class EndPoint {
        public final String url;
        public final String appDomain;

        public EndPoint(String url, String appDomain) {
            this.url = url;
            this.appDomain = appDomain;
        }
    }

    private static final EndPointRouter instance = new EndPointRouter();

    private volatile Properties settings = new Properties();

    public static EndPointRouter getInstance() {
        return instance;
    }

    public void load(InputStream input) throws IOException {
        Properties loaded = new Properties();
        loaded.load(new InputStreamReader(input, "UTF-8"));
        // The table is fully parsed before this single volatile write publishes it, so a lookup
        // never reads a half-loaded table.
        settings = loaded;
        String namespace = loaded.getProperty("namespace");
        if (namespace != null)
            NameSpaceConfig.instance.setNamespace(namespace.trim());
    }

    public EndPoint route(String path) {
        String relative = path == null ? "" : path;
        // Example: "/as/open/district/getProvinces" becomes "as/open/district/getProvinces",
        // giving family "as", so "as.url" is tried before "default.url".
        while (relative.startsWith("/"))
            relative = relative.substring(1);
        int slash = relative.indexOf('/');
        String family = slash < 0 ? relative : relative.substring(0, slash);
        String base = setting(family + ".url", "default.url");
        String appDomain = setting(family + ".appDomain", "default.appDomain");
        // With neither url key set, the relative path itself serves as the url.
        if (base == null)
            return new EndPoint(relative, appDomain);
        // Bases "b" and "b/" both yield "b/as/..."; exactly one slash joins them.
        return new EndPoint(base.endsWith("/") ? base + relative : base + "/" + relative, appDomain);
    }

    private String setting(String key, String fallbackKey) {
        // Read once so a key and its fallback come from the same table even if load() swaps it
        // meanwhile.
        Properties current = settings;
        String value = current.getProperty(key);
        if (value == null)
            value = current.getProperty(fallbackKey);
        return value == null ? null : value.trim();
    }
}
