package com.bytedance.awemeopen.infra.base.image

/** The image options under the name the SDK's screens import; AoImageView.loadImage takes them. */
typealias AoLoadImageOptions = ImageRequest2
