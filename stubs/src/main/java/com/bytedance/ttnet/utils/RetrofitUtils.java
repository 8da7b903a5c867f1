// Stand-in for TTNet (com.bytedance.ttnet.utils.RetrofitUtils): the shared interceptor list and service interfaces
// made from their com.bytedance.retrofit2.http annotations; calls are sent by com.bytedance.ttnet.HttpClient.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.IRequestInfo;
import com.bytedance.retrofit2.RetrofitMetrics;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.h;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HTTP;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.q;
import com.bytedance.ttnet.HttpClient;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;

public final class RetrofitUtils {
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new Gson();

    private RetrofitUtils() {
    }

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    public static List<Interceptor> getInterceptors() {
        return INTERCEPTORS;
    }

    /** Returns an implementation of service whose methods send requests relative to baseUrl, or null for a bad base. */
    @SuppressWarnings("unchecked")
    public static <S> S createSsService(String baseUrl, Class<S> service) {
        if (baseUrl == null || HttpUrl.parse(baseUrl) == null || service == null || !service.isInterface()) {
            return null;
        }
        final HttpUrl base = HttpUrl.parse(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "SsService(" + base + ")";
                    }
                }
                return new ServiceCall<>(buildRequest(base, method, args == null ? new Object[0] : args),
                        responseType(method));
            }
        });
    }

    private static Request buildRequest(HttpUrl base, Method method, Object[] args) throws IOException {
        String httpMethod = null;
        String relative = "";
        boolean form = false;
        boolean streaming = false;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                httpMethod = "GET";
                relative = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                httpMethod = "POST";
                relative = ((POST) annotation).value();
            } else if (annotation instanceof HTTP) {
                httpMethod = ((HTTP) annotation).method();
                relative = ((HTTP) annotation).path();
            } else if (annotation instanceof FormUrlEncoded) {
                form = true;
            } else if (annotation instanceof Streaming) {
                streaming = true;
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException(method + " has no HTTP method annotation");
        }
        List<Header> headers = new ArrayList<>();
        List<String[]> query = new ArrayList<>();
        FormBody.Builder fields = form ? new FormBody.Builder() : null;
        TypedOutput body = null;
        Object extraInfo = null;
        boolean addCommonParams = true;
        int maxLength = -1;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    relative = arg == null ? "" : arg.toString();
                } else if (annotation instanceof QueryMap) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            query.add(new String[]{entry.getKey().toString(), entry.getValue().toString()});
                        }
                    }
                } else if (annotation instanceof FieldMap && fields != null && arg != null) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            fields.add(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }
                } else if (annotation instanceof HeaderList && arg != null) {
                    for (Object header : (List<?>) arg) {
                        if (header != null) {
                            headers.add((Header) header);
                        }
                    }
                } else if (annotation instanceof Body) {
                    body = arg instanceof TypedOutput ? (TypedOutput) arg
                            : new TypedByteArray("application/json; charset=UTF-8",
                            GSON.toJson(arg).getBytes(StandardCharsets.UTF_8));
                } else if (annotation instanceof ExtraInfo) {
                    extraInfo = arg;
                } else if (annotation instanceof AddCommonParam) {
                    addCommonParams = arg instanceof Boolean && (Boolean) arg;
                } else if (annotation instanceof MaxLength) {
                    maxLength = arg instanceof Integer ? (Integer) arg : -1;
                }
            }
        }
        if (fields != null) {
            body = q.a(fields.build());
        }
        HttpUrl resolved = base.resolve(relative);
        if (resolved == null) {
            throw new IOException("bad url: " + relative);
        }
        HttpUrl.Builder url = resolved.newBuilder();
        for (String[] pair : query) {
            url.addQueryParameter(pair[0], pair[1]);
        }
        Request request = new Request(httpMethod, url.build().toString(), headers, body, 3, streaming, maxLength,
                addCommonParams, extraInfo);
        request.setMetrics(new RetrofitMetrics());
        return request;
    }

    private static Type responseType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private static Object convert(TypedInput body, Type type) throws IOException {
        if (body == null || type == TypedInput.class) {
            return body;
        }
        String text = readText(body);
        if (type == String.class || type == Object.class) {
            return text;
        }
        return GSON.fromJson(text, type);
    }

    private static String readText(TypedInput body) throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        MediaType type = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
        if (type != null && type.charset() != null) {
            charset = type.charset();
        }
        try (InputStream in = body.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), charset);
        }
    }

    /** A call of a service method; executed at most once. */
    private static final class ServiceCall<T> implements Call<T>, h, IRequestInfo {
        private final Request request;
        private final Type type;
        private final HttpClient.CallState state = new HttpClient.CallState();
        private boolean executed;

        ServiceCall(Request request, Type type) {
            this.request = request;
            this.type = type;
            request.getMetrics().createSsHttpCallTime = System.currentTimeMillis();
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws Exception {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed.");
                }
                executed = true;
            }
            SsResponse<?> raw = HttpClient.execute(request, state);
            if (!raw.isSuccessful()) {
                return SsResponse.error(raw.errorBody(), raw.raw());
            }
            Object body = raw.body();
            if (body instanceof TypedInput) {
                body = convert((TypedInput) body, type);
            } else if (body instanceof String && type != String.class && type != Object.class) {
                body = GSON.fromJson((String) body, type);
            }
            return SsResponse.success((T) body, raw.raw());
        }

        @Override
        public void cancel() {
            state.cancel();
        }

        @Override
        public boolean isCanceled() {
            return state.isCanceled();
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public boolean doCollect() {
            return state.info.requestEnd > 0;
        }

        @Override
        public Object getRequestInfo() {
            return state.info;
        }
    }
}
