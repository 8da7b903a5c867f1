/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.bytedance.awemeopen.export.api.card.base

interface BaseCardMarker
