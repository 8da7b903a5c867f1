/*
 * Reuses CollectListener unchanged as the type CollectService registers.
 */
package com.bytedance.awemeopen.common.collect

import com.bytedance.awemeopen.domain.collect.CollectListener

interface CollectCallback : CollectListener {
}
