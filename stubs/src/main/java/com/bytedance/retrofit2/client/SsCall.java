// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.client.SsCall): one raw call of the HTTP client.
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface SsCall {
    Response execute() throws IOException;

    void cancel();

    Request getRequest();
}
