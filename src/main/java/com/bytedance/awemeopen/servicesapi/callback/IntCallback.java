package com.bytedance.awemeopen.servicesapi.callback;

/**
 * Progress of a host view's loading: progress updates, failure and the final result. Every
 * method has an empty default, so a listener overrides only what it needs.
 */
public interface IntCallback<T> {

    default void onProgress(int progress, T extra) {}

    default void onFail(String message) {}

    default void onSuccess(T result) {}
}
