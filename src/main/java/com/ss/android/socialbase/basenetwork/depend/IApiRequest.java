/*
 * Request view for checkers: host, path, multi-valued params, single-valued headers, typed body.
 */
package com.ss.android.socialbase.basenetwork.depend;

import java.util.List;
import java.util.Map;

public interface IApiRequest<T> {

    String getHost();

    String getPath();

    Map<String, List<String>> getParams();

    Map<String, String> getHeaders();

    T getBody();
}
