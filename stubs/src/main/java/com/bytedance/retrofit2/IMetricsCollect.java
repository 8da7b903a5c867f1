// Stand-in for TTNet's Retrofit fork (com.bytedance.retrofit2.IMetricsCollect): a call that fills its metrics on demand.
package com.bytedance.retrofit2;

public interface IMetricsCollect {
    boolean doCollect();
}
