// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.HttpRequest): one request built
// by HttpService.with(url); doGet/doPost send it through HttpService's client (TTNet stand-in, then OkHttp).
package com.ss.android.socialbase.basenetwork;

import android.os.SystemClock;

import com.ss.android.socialbase.basenetwork.model.HttpHeader;
import com.ss.android.socialbase.basenetwork.model.HttpHeaderGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<HttpHeader> headers = new ArrayList<>();
    private HttpHeaderGroup headerGroup;
    private boolean needAddCommonParams = true;
    private String contentType;
    private byte[] sendData;
    private long connectTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private volatile long requestElapsedTime;

    HttpRequest(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("url is empty");
        }
        this.url = url;
    }

    public HttpRequest params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public HttpRequest headers(List<HttpHeader> headers) {
        if (headers != null) {
            for (HttpHeader header : headers) {
                if (header != null) {
                    this.headers.add(header);
                }
            }
        }
        return this;
    }

    /** The group the answer's headers are put in. */
    public HttpRequest headerGroup(HttpHeaderGroup headerGroup) {
        this.headerGroup = headerGroup;
        return this;
    }

    public HttpRequest needAddCommonParams(boolean needAddCommonParams) {
        this.needAddCommonParams = needAddCommonParams;
        return this;
    }

    public HttpRequest contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /** Raw POST body; the params then go on the query. */
    public HttpRequest sendData(byte[] data) {
        this.sendData = data;
        return this;
    }

    public HttpRequest connectTimeOut(long ms) {
        this.connectTimeOut = ms;
        return this;
    }

    public HttpRequest readTimeOut(long ms) {
        this.readTimeOut = ms;
        return this;
    }

    public HttpRequest writeTimeOut(long ms) {
        this.writeTimeOut = ms;
        return this;
    }

    public String doGet() throws Exception {
        requestElapsedTime = SystemClock.elapsedRealtime();
        return HttpService.getInstance().getHttpClient().doGet(this);
    }

    public String doPost() throws Exception {
        requestElapsedTime = SystemClock.elapsedRealtime();
        return HttpService.getInstance().getHttpClient().doPost(this);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public List<HttpHeader> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /** The answer's headers (the group given to headerGroup(), else one made on first use). */
    public synchronized HttpHeaderGroup getHeaderGroup() {
        if (headerGroup == null) {
            headerGroup = new HttpHeaderGroup();
        }
        return headerGroup;
    }

    public boolean isNeedAddCommonParams() {
        return needAddCommonParams;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getSendData() {
        return sendData;
    }

    public long getConnectTimeOut() {
        return connectTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    /** SystemClock.elapsedRealtime() when the request was last sent, 0 before. */
    public long getRequestElapsedTime() {
        return requestElapsedTime;
    }
}
