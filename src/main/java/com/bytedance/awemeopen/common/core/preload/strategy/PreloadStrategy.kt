/*
 * Empty marker interface; PreloadRequest.strategies holds a list of its implementations.
 */
package com.bytedance.awemeopen.common.core.preload.strategy

interface PreloadStrategy
