package com.bytedance.awemeopen.servicesapi.callback;

/**
 * Declares no methods, and the type parameter T is not used here.
 */
public interface IntCallback<T> {

}
