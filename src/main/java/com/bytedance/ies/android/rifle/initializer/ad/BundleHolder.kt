package com.bytedance.ies.android.rifle.initializer.ad

/**
 * Marks in an ad container's provider factory that its builder carried arguments (a Bundle).
 */
interface BundleHolder
