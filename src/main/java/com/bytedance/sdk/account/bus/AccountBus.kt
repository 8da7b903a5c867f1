/*
 * Open class with no members that gives BusEventHub a concrete type, which AccountBusSingleton
 * extends.
 */
package com.bytedance.sdk.account.bus

open class AccountBus : BusEventHub {
}
