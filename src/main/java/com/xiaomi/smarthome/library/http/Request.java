/*
 * An immutable pair of method and URL. The constructor is package-private, so outside code goes
 * through Builder, and Request2 extends it with parameters. HttpApi reads both fields when it
 * builds the OkHttp request.
 */
package com.xiaomi.smarthome.library.http;

/**
 * A plain HTTP request: method and full URL.
 */
public class Request {
    private final String method;
    private final String url;

    Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        /**
         * GET unless method is called. url stays null until it is set, and HttpApi cannot parse a
         * null URL.
         */
        private String method = "GET";
        private String url;

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            return new Request(method, url);
        }
    }
}
