/*
 * Digg observer type; it extends the DiggListener imported from domain.digg, not the same-named
 * interface in this package.
 */
package com.bytedance.awemeopen.common.core.digg

import com.bytedance.awemeopen.domain.digg.DiggListener

interface DiggObserver : DiggListener
