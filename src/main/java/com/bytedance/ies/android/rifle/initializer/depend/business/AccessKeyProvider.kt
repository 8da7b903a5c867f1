/*
 * Supplies the access key that AccessKeyResourceLoader places into each load's task config.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

interface AccessKeyProvider {
    fun getAccessKey(): String
}
