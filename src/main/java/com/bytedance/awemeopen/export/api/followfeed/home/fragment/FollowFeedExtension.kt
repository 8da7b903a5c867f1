/*
 * A homepage fragment type that adds no members to AosHomepageFragment.
 */
package com.bytedance.awemeopen.export.api.followfeed.home.fragment

import com.bytedance.awemeopen.export.api.AosHomepageFragment

interface FollowFeedExtension: AosHomepageFragment
