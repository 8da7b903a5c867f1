/*
 * Empty marker interface for tagging types; it declares no members.
 */
package com.bytedance.awemeopen.bizmodels.ad

interface AdMarker
