package com.evsaria.superb.video.controllerlayer

/** What a controller layer knows of the page it is shown in; set by the page that hosts it. */
class CommonControllerContext
