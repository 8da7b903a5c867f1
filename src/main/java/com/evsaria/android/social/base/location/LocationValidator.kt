/*
 * Decides whether the cached location may still be returned.
 */
package com.evsaria.android.social.base.location

/**
 * 判断缓存的location是否有效
 */
interface LocationValidator {

    fun isValid(): Boolean

}
