package com.bytedance.ies.bullet.ui.common.container

/**
 * Providing current container's status
 */
interface ContainerStatus {

  /**
   * This container is active or not.
   */
  fun isActive() : Boolean


  /**
   * This container is visible or not.
   */
  fun isVisible() : Boolean

}
