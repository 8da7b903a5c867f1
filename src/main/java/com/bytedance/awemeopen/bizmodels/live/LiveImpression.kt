/*
 * Immutable carrier of an open id, an impression id and a living flag.
 */
package com.bytedance.awemeopen.bizmodels.live

public class LiveImpression(public val openId: String, public val imprId: String, public val isLiving: Boolean)
