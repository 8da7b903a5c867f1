package com.evsaria.android.mi.publish.bean

import java.io.Serializable

/** The media a published item or comment carries (images, a link); kept with the bean, so Serializable. */
interface PublishMedia : Serializable
