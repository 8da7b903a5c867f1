/*
 * Adds nothing to IImageInfo; ImageModel implements it alongside IImageInfo.
 */
package com.evsaria.android.sp_module.video.model;

import com.ss.android.image.IImageInfo;

public interface ImageInfoProvider extends IImageInfo {
}
