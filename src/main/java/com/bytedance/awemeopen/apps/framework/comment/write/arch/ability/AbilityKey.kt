/*
 * Builds an ability-registry key from any object's hashCode, as a decimal string.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability

fun Any.generateAbilityKey(): String {
    return hashCode().toString()
}
