package com.bytedance.ies.android.rifle.loader

/**
 * Options for a page rendered ahead of being shown. No option is read yet: callers pass null.
 */
class PreRenderLoadOptions
