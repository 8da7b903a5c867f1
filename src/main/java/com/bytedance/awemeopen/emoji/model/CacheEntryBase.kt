/*
 * Declares an open, empty base type that emoji cache entries extend.
 */
package com.bytedance.awemeopen.emoji.model

open class CacheEntryBase
