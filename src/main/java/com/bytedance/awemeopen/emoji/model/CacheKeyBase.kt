/*
 * Declares an open, empty base type that emoji cache keys extend.
 */
package com.bytedance.awemeopen.emoji.model

open class CacheKeyBase
