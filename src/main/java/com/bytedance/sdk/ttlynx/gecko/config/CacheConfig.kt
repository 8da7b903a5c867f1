package com.bytedance.sdk.ttlynx.gecko.config

/**
 * 配置Gecko加载的一些内容。
 */
interface CacheConfig {
  /**
   * 哪个通道
   */
  val channel: String
  /**
   * 超时时长。
   */
  val timeout: Long
    get() = 1 * 10 * 60 * 1000L

  /**
   * 设置监听事件
   */
  fun setListener(listener: Listener)
}
