/*
 * Source of a current width and height, exposed as a read-only Size.
 */
package com.bytedance.awemeopen.infra.base.player.resize

import android.util.Size

interface SizeProvider {

    val size: Size
}
