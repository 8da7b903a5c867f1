package com.ss.android.socialbase.basenetwork.depend;

/**
 * 网络请求事件的基础定义
 */

public interface IRequestAbortHandler {

    /**
     * 主动中断一个网络请求
     */
    void abort();

}
