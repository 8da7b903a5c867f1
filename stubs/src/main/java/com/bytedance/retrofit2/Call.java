// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.Call): a call of a service method.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

public interface Call<T> extends Cloneable {
    SsResponse<T> execute() throws Exception;

    void cancel();

    boolean isCanceled();

    Request request();
}
