// Stand-in for TTNet's Retrofit fork, obfuscated name com.bytedance.retrofit2.h: a service call that fills its metrics on demand.
package com.bytedance.retrofit2;

public interface h extends IMetricsCollect {
}
