/*
 * Creates the base HTTP client and applies the finer client settings taken from an INetworkDepend.
 */
package com.ss.android.socialbase.basenetwork.factory;

import com.ss.android.socialbase.basenetwork.depend.INetworkDepend;
import com.ss.android.socialbase.basenetwork.service.IHttpBaseClient;

public interface IHttpClientFactory {

    IHttpBaseClient createHttpClient();

    /**
     * client 内部的比较细节的配置
     */
    void configClient(INetworkDepend iNetworkDepend);
}
