/*
 * Marker type that every capability in this package must implement.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ability.event

interface Ability
