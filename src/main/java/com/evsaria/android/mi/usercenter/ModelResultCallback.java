/*
 * Single-method callback that receives a non-null ModelResult wrapping a typed request outcome.
 */
package com.evsaria.android.mi.usercenter;

import androidx.annotation.NonNull;

import com.evsaria.android.business_utils.network.ModelResult;

/**
 * 数据请求回调
 */
public interface ModelResultCallback<T> {

    void onResult(@NonNull ModelResult<T> result);

}
