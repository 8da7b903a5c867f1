// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.RetrofitMetrics): timestamps of one call.
package com.bytedance.retrofit2;

public class RetrofitMetrics {
    public long createSsHttpCallTime;
    public long executeCallStartTime;
    public long executeCallEndTime;
}
