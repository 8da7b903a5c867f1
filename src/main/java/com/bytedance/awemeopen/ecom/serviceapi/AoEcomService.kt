/*
 * Declares an injectable service for opening a product page or dialog from an Activity, with an
 * enabled flag and a tag exposed as properties.
 */
package com.bytedance.awemeopen.ecom.serviceapi

import android.app.Activity
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.bdp.bdpbase.service.IBdpService

/**
 * The annotation metadata (category, title, owner, since) registers the service.
 */
@BdpService(
        category = "电商",
        title = "电商",
        desc = "",
        owner = "demo_owner",
        since = "1.1.5"
)
interface AoEcomService : IBdpService {
  val isEcomEnabled: Boolean
  val ecomTag: String

  /**
   * 打开商品
   */
  fun openProduct(context: Activity, productId: String)

  /**
   * 打开商品，带关闭回调与两个 Float 参数的变化回调
   */
  fun openProductWithCallbacks(
          context: Activity,
          productId: String,
          onClose: () -> Unit,
          onChange: (Float, Float) -> Unit
  )

  /**
   * 打开中间页，带关闭回调与两个 Float 参数的变化回调
   */
  fun openEcomDialog(
          context: Activity,
          productId: String,
          onClose: () -> Unit,
          onChange: (Float, Float) -> Unit
  )
}
