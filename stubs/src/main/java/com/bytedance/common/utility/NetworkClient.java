// Stand-in for the common utility library (com.bytedance.common.utility.NetworkClient): the replaceable client the
// SDKs send through. The default one hands requests to the app's HttpService (TTNet stand-in, then OkHttp).
package com.bytedance.common.utility;

import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.ss.android.socialbase.basenetwork.HttpService;
import com.ss.android.socialbase.basenetwork.model.HttpException;
import com.ss.android.socialbase.basenetwork.model.HttpHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class NetworkClient {
    /** Per-request options. */
    public static class ReqContext {
        public boolean addCommonParams = true;
        /** ms; 0 = the client's default */
        public long timeout;
    }

    private static volatile NetworkClient sDefault;

    public static NetworkClient getDefault() {
        NetworkClient client = sDefault;
        return client != null ? client : HttpServiceClient.INSTANCE;
    }

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    /** GET url with the given headers; returns the body. */
    public abstract String get(String url, Map<String, String> headers, ReqContext reqContext) throws Exception;

    /** POST data (its Content-Type and Content-Encoding given in headers); returns the body. */
    public abstract String post(String url, byte[] data, Map<String, String> headers, ReqContext reqContext)
            throws Exception;

    /** POST data, gzipped first when compress is set. */
    public String post(String url, byte[] data, boolean compress, String contentType, boolean addCommonParams)
            throws Exception {
        Map<String, String> headers = new HashMap<>();
        byte[] body = data;
        if (compress && data != null) {
            body = compressWithgzip(data);
            headers.put("Content-Encoding", "gzip");
        }
        if (contentType != null && !contentType.isEmpty()) {
            headers.put("Content-Type", contentType);
        }
        ReqContext context = new ReqContext();
        context.addCommonParams = addCommonParams;
        return post(url, body, headers, context);
    }

    public static byte[] compressWithgzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data == null ? new byte[0] : data);
        }
        return out.toByteArray();
    }

    private static final class HttpServiceClient extends NetworkClient {
        static final HttpServiceClient INSTANCE = new HttpServiceClient();

        private static HttpRequest request(String url, Map<String, String> headers, ReqContext context) {
            List<HttpHeader> list = new ArrayList<>();
            String contentType = null;
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                        contentType = entry.getValue();
                    } else {
                        list.add(new HttpHeader(entry.getKey(), entry.getValue()));
                    }
                }
            }
            HttpRequest request = HttpService.with(url).headers(list).contentType(contentType);
            if (context != null) {
                request.needAddCommonParams(context.addCommonParams);
                if (context.timeout > 0) {
                    request.connectTimeOut(context.timeout).readTimeOut(context.timeout).writeTimeOut(context.timeout);
                }
            }
            return request;
        }

        @Override
        public String get(String url, Map<String, String> headers, ReqContext reqContext) throws Exception {
            try {
                return request(url, headers, reqContext).doGet();
            } catch (HttpException e) {
                throw new CommonHttpException(e.getStatusCode(), e.getMessage());
            }
        }

        @Override
        public String post(String url, byte[] data, Map<String, String> headers, ReqContext reqContext)
                throws Exception {
            try {
                return request(url, headers, reqContext).sendData(data == null ? new byte[0] : data).doPost();
            } catch (HttpException e) {
                throw new CommonHttpException(e.getStatusCode(), e.getMessage());
            }
        }
    }
}
