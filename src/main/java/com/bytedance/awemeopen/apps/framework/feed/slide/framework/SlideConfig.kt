package com.bytedance.awemeopen.apps.framework.feed.slide.framework

/**
 * The page configuration a slide container hands to its groups and elements. Pages extend it with
 * the values their elements read.
 */
interface SlideConfig
