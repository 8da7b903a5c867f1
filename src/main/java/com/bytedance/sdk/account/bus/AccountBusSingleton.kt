/*
 * Holds one shared AccountBus instance through a Kotlin object declaration.
 */
package com.bytedance.sdk.account.bus

object AccountBusSingleton : AccountBus()
