package com.evsaria.superb.video.strategy

/** The video hand-off helper, imported by some holders from this package. */
typealias VideoEndHelper = com.evsaria.superb.video.helper.VideoEndHelper
