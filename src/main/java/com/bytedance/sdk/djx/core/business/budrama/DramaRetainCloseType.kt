/*
 * Enumerates two close types, JUMP and EXIT, carrying no data.
 */
package com.bytedance.sdk.djx.core.business.budrama

enum class DramaRetainCloseType {
    JUMP,
    EXIT,
}
