package com.ss.android.socialbase.basenetwork.depend;

import android.util.Pair;

import com.ss.android.socialbase.basenetwork.constants.ApiCheckerType;

/**
 * api 监测器接口
 * @param <T>
 */
public interface IApiChecker<T> {

    /**
     * @return api的路径
     */
    String getPath();

    /**
     * @return 本阶段的校验类型，详见ApiCheckerType，请求阶段，请求结果阶段
     */
    ApiCheckerType getApiCheckType();

    /**
     * 执行校验动作
     * @param t 数据体
     * @return true:校验成功，false:校验失败
     */
    boolean doCheck(T t);

    /**
     * api 校验自定义检测
     * @param t 请求数据
     * @return Pair二元组。 first 是否成功检测，second检测失败原因
     */
    Pair<Boolean, String> doCustomCheck(T t);
}
