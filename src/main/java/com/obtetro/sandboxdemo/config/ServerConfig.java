package com.obtetro.sandboxdemo.config;

/**
 * The one setting for the servers that the code names: when set (system property "app.server", e.g.
 * "http://127.0.0.1:8080"), it takes the place of the scheme and host of every such address.
 */
public class ServerConfig {

    public static String server = System.getProperty("app.server");

    public static String url(String address) {
        return server == null ? address : address.replaceFirst("^https?://[^/]+/?", server.endsWith("/") ? server : server + "/");
    }
}
