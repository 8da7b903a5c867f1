package com.bytedance.sdk.ttlynx.gecko.config

import com.bytedance.geckox.GeckoConfig

/**
 * gecko加个所需要的相关信息。
 */
interface GeckoOptions : CacheConfig {
  /**
   * Gecko加载的所需要 builder 对象
   */
  val builder: GeckoConfig.Builder

  /**
   * 通道的access key
   */
  val accessKey: String
}
