/*
 * The Builder gathers pairs from any number of addQueries calls in call order and hands them to
 * the request on build. HttpApi.toOkHttp reads them and, by the method, puts them in the query
 * string or in a form body.
 */
package com.xiaomi.smarthome.library.http;

import com.xiaomi.smarthome.library.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP request with name/value parameters: sent in the query string for GET, as a form body
 * otherwise.
 */
public class Request2 extends Request {
    private final List<NameValuePair> queries;

    Request2(String method, String url, List<NameValuePair> queries) {
        super(method, url);
        // The list is kept as given, not copied. A Request2 built by Builder shares that builder's
        // list, so pairs added after build also show up in the request.
        this.queries = queries;
    }

    public List<NameValuePair> getQueries() {
        return queries;
    }

    public static class Builder {
        /**
         * Same default as Request.Builder: GET until method is called.
         */
        private String method = "GET";
        private String url;
        private final List<NameValuePair> queries = new ArrayList<>();

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addQueries(List<NameValuePair> queries) {
            if (queries != null) {
                // Pairs are appended in call order and duplicates are kept, so a name given twice
                // is sent twice; null adds nothing.
                this.queries.addAll(queries);
            }
            return this;
        }

        public Request2 build() {
            return new Request2(method, url, queries);
        }
    }
}
