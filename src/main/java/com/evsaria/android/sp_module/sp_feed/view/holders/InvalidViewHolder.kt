/*
 * Row holder that adds nothing to BaseFeedViewHolder; it binds with base behaviour only.
 */
package com.evsaria.android.sp_module.sp_feed.view.holders

import android.view.View
import com.evsaria.superb.dockerbase.misc.DockerContext

class InvalidViewHolder(view: View, dockerContext: DockerContext) : BaseFeedViewHolder(view, dockerContext) {

}
