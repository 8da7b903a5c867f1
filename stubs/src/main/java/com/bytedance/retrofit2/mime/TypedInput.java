// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.mime.TypedInput): a response body.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
