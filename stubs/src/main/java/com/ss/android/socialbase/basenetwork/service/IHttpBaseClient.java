// Stand-in for the socialbase network library (com.ss.android.socialbase.basenetwork.service.IHttpBaseClient):
// the client that sends HttpService's requests.
package com.ss.android.socialbase.basenetwork.service;

import com.ss.android.socialbase.basenetwork.HttpRequest;

public interface IHttpBaseClient {
    /** Sends request as a GET (params in the query) and returns the body. */
    String doGet(HttpRequest request) throws Exception;

    /** Sends request as a POST (params as a form, or its raw data) and returns the body. */
    String doPost(HttpRequest request) throws Exception;
}
