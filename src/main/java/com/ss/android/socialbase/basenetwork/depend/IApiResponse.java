/*
 * Response view for checkers: URL, success flag, status, failure reason, headers and typed body.
 */
package com.ss.android.socialbase.basenetwork.depend;

import java.util.Map;

public interface IApiResponse<T> {

    String getUrl();

    boolean isSuccess();

    int getStatusCode();

    String getFailedReason();

    Map<String, String> getResponseHeader();

    T getBody();
}
