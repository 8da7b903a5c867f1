/*
 * Marker type for objects that give presenters access to their views.
 */
package com.bytedance.awemeopen.apps.framework.comment.write.arch.ui

interface ViewFinder
