// Stand-in for TTNet's Retrofit fork, obfuscated name com.bytedance.retrofit2.q: turns an OkHttp body into a TypedOutput.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public final class q {
    private q() {
    }

    public static TypedOutput a(RequestBody body) {
        return new OkHttpBody(body);
    }

    /** Keeps the OkHttp body so the sender can pass it on unchanged. */
    public static final class OkHttpBody implements TypedOutput {
        private final RequestBody body;

        OkHttpBody(RequestBody body) {
            this.body = body;
        }

        public RequestBody requestBody() {
            return body;
        }

        @Override
        public String fileName() {
            return null;
        }

        @Override
        public String mimeType() {
            MediaType type = body.contentType();
            return type == null ? null : type.toString();
        }

        @Override
        public long length() {
            try {
                return body.contentLength();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            BufferedSink sink = Okio.buffer(Okio.sink(out));
            body.writeTo(sink);
            sink.flush();
        }

        @Override
        public String md5Stub() {
            return null;
        }
    }
}
