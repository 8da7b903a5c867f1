// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.client.Request): the raw request an interceptor chain passes on.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.RetrofitMetrics;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.q;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final TypedOutput body;
    private final int priority;
    private final boolean responseStreaming;
    private final int maxLength;
    private final boolean addCommonParams;
    private final Object extraInfo;
    private RetrofitMetrics metrics;

    public Request(String method, String url, List<Header> headers, TypedOutput body, int priority,
                   boolean responseStreaming, int maxLength, boolean addCommonParams, Object extraInfo) {
        if (method == null || url == null) {
            throw new NullPointerException("method and url are required");
        }
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
        this.priority = priority;
        this.responseStreaming = responseStreaming;
        this.maxLength = maxLength;
        this.addCommonParams = addCommonParams;
        this.extraInfo = extraInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public Header getFirstHeader(String name) {
        for (Header header : headers) {
            if (header.getName() != null && header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public TypedOutput getBody() {
        return body;
    }

    /** The OkHttp body behind a body made by {@link q#a}, else null. */
    public okhttp3.RequestBody getRequestBody() {
        return body instanceof q.OkHttpBody ? ((q.OkHttpBody) body).requestBody() : null;
    }

    public String getHost() {
        try {
            return URI.create(url).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getPath() {
        try {
            return URI.create(url).getRawPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getPriority() {
        return priority;
    }

    public boolean isResponseStreaming() {
        return responseStreaming;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isAddCommonParams() {
        return addCommonParams;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public RetrofitMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(RetrofitMetrics metrics) {
        this.metrics = metrics;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String method;
        private String url;
        private List<Header> headers;
        private TypedOutput body;
        private final int priority;
        private final boolean responseStreaming;
        private final int maxLength;
        private final boolean addCommonParams;
        private final Object extraInfo;
        private final RetrofitMetrics metrics;

        Builder(Request request) {
            method = request.method;
            url = request.url;
            headers = request.headers;
            body = request.body;
            priority = request.priority;
            responseStreaming = request.responseStreaming;
            maxLength = request.maxLength;
            addCommonParams = request.addCommonParams;
            extraInfo = request.extraInfo;
            metrics = request.metrics;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Builder post(TypedOutput body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Request build() {
            Request request = new Request(method, url, headers, body, priority, responseStreaming, maxLength,
                    addCommonParams, extraInfo);
            request.metrics = metrics;
            return request;
        }
    }
}
