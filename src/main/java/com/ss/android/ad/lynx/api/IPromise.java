package com.ss.android.ad.lynx.api;

/** The promise of an asynchronous Lynx bridge call; a failure rejects it with a code and a message. */
public interface IPromise {
    void reject(String code, String message);

    /** Settles the call with its answer. */
    void resolve(Object data);
}
