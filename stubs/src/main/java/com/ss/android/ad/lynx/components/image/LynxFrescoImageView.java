// Stand-in for the ad Lynx SDK (components.image.LynxFrescoImageView): a Fresco drawee view showing an ad template's image through the controller builder it is given.
package com.ss.android.ad.lynx.components.image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.GenericDraweeView;

public class LynxFrescoImageView extends GenericDraweeView implements ILynxImageView {
    private final PipelineDraweeControllerBuilder controllerBuilder;

    /** loadListener and callerContext: the renderer's image-load listener and Fresco caller context (none here). */
    public LynxFrescoImageView(Context context, PipelineDraweeControllerBuilder controllerBuilder, Object loadListener, Object callerContext) {
        super(context);
        this.controllerBuilder = controllerBuilder;
    }
}
