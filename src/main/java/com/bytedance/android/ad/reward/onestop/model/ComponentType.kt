/*
 * Annotation marking a model class with its component type string, kept at runtime.
 */
package com.bytedance.android.ad.reward.onestop.model

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ComponentType(val value: String)
