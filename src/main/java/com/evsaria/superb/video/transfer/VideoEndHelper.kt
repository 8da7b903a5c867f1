package com.evsaria.superb.video.transfer

/** The video hand-off helper, imported by some holders from this package. */
typealias VideoEndHelper = com.evsaria.superb.video.helper.VideoEndHelper
