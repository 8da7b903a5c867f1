// Stand-in for the ad Lynx SDK (components.image.ILynxImageViewFactory): makes the image views of ad templates.
package com.ss.android.ad.lynx.components.image;

import android.content.Context;

public interface ILynxImageViewFactory {
    ILynxImageView createImageView(Context context);
}
