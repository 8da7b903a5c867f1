// Stand-in for the ad Lynx SDK (components.image.ILynxImageView): an image view of an ad template's image element.
package com.ss.android.ad.lynx.components.image;

public interface ILynxImageView {
}
