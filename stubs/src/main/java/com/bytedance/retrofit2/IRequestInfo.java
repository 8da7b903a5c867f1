// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.IRequestInfo): a call that exposes its timing info.
package com.bytedance.retrofit2;

public interface IRequestInfo {
    Object getRequestInfo();
}
