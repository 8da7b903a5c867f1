/*
 * Reports one outcome: success with a T, or error with a D.
 */
package com.bytedance.awemeopen.export.api.callback2;

public interface ResultCallback<T, D> {

    void onSuccess(T t);

    void onError(D d);

}
