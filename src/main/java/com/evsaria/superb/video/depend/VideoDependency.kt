package com.evsaria.superb.video.depend

/** Present in a video cell's dependencies when the cell's host plays its video inline. */
interface VideoDependency
