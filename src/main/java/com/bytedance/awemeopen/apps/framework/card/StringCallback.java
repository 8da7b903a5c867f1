package com.bytedance.awemeopen.apps.framework.card;

/**
 * Single-method callback that hands one String result back to the caller.
 */
public interface StringCallback {
    /**
     * 回调一个字符串
     * @param value 输出的字符串
     */
    void onValue(String value);
}
