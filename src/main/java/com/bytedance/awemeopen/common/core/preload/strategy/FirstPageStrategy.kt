/*
 * Memberless PreloadStrategy, told apart from the others only by its type.
 */
package com.bytedance.awemeopen.common.core.preload.strategy

class FirstPageStrategy : PreloadStrategy
