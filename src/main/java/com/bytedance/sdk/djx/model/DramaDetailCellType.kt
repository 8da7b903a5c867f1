/*
 * Declares no constants, so this enum type has no instances.
 */
package com.bytedance.sdk.djx.model

enum class DramaDetailCellType
