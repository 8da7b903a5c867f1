/*
 * Memberless PreloadStrategy; every new PreloadRequest starts with one instance.
 */
package com.bytedance.awemeopen.common.core.preload.strategy

class DefaultCacheStrategy : PreloadStrategy
