package com.evsaria.android.m_gallery;

import android.app.Activity;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.i_gallery.ShareListener;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareLifecycleListener;

/**
 * The gallery's share: the shown image goes to the app's share panel as an image share (its url,
 * a file:// url for a local picture, as the model's image), the panel's events go to the page's
 * event listener and the image download before a share to its lifecycle listener.
 */
public final class GalleryShareListener implements ShareListener {

    @Override
    public void share(Activity activity, ImageModel imageModel, ShareModel shareModel, ShareEventListener eventListener, ShareLifecycleListener shareLifecycleListener) {
        IBaseShareService shareService = ServiceManager.getService(IBaseShareService.class);
        if (shareService == null || imageModel == null) {
            return;
        }
        // A page opened without a share model shares the image alone.
        ShareModel model = shareModel != null ? shareModel : new ShareModel();
        model.setImageUrl(ImageModel.getUrlFromImageModel(imageModel, true));
        shareService.with(activity)
                .setProgressCallback(shareLifecycleListener)
                .buildDialog(eventListener, shareService.getImgShareInfos(activity, model, imageModel.isGif()));
    }
}
