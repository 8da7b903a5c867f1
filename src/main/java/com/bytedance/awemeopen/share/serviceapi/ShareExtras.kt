/*
 * Marker type for share-panel extras; it declares no members.
 */
package com.bytedance.awemeopen.share.serviceapi

interface ShareExtras
