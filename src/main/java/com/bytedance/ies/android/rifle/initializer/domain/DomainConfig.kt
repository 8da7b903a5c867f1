/*
 * Supplies a fixed host string through the geckoHost getter.
 */
package com.bytedance.ies.android.rifle.initializer.domain

object DomainConfig {

    val geckoHost: String
        get() = "resource.service.example"
}
