/*
 * Bridge argument holding a private map from string keys to int arrays.
 */
package com.bytedance.ies.android.rifle.initializer.bridge

class ViewMap(private val views: Map<String,IntArray>) : BridgeArgs
