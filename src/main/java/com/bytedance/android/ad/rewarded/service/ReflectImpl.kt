package com.bytedance.android.ad.rewarded.service

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * ServiceLocator反射注册注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReflectImpl(
        /**
         * 实现类类名
         */
        val implClassName: String,

        /**
         * 对应实现类是否需要创建单例，默认是单例
         */
        val singleton: Boolean = true
)
