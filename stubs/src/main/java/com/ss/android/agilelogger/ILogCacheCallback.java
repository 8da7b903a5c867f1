// Stand-in for the ALog logging SDK (com.ss.android.agilelogger): told of each line written before init.
package com.ss.android.agilelogger;

public interface ILogCacheCallback {
    void onCache(int level, String tag, String msg);
}
