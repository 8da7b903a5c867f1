/*
 * Declares an empty type that CacheConfig.setListener accepts as its listener.
 */
package com.bytedance.sdk.ttlynx.gecko.config

interface Listener
