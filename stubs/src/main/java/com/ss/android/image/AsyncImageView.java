// Stand-in for the image SDK's (com.ss.android.image) async image view: a drawee view that loads an Image (its url
// list, or its local uri) or a uri through the image pipeline, with the caller's controller listener.
package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.generic.TTGenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AsyncImageView extends SimpleDraweeView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AsyncImageView(Context context, TTGenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    protected void setImageURI(Uri uri, Object callerContext, BaseControllerListener listener) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setCallerContext(callerContext)
                .setControllerListener(listener)
                .setOldController(getController())
                .build());
    }

    /** A local image; circle > 0 rounds it as a circle with a border of borderColor. */
    protected void setImageForLocal(Image image, int circle, int borderColor, BaseControllerListener listener) {
        if (circle > 0 && hasHierarchy()) {
            GenericDraweeHierarchy hierarchy = getHierarchy();
            RoundingParams rounding = RoundingParams.asCircle();
            rounding.setBorder(borderColor, circle);
            hierarchy.setRoundingParams(rounding);
        }
        String local = image == null ? null : image.local_uri;
        Uri uri = local == null ? null : (local.contains("://") ? Uri.parse(local) : Uri.fromFile(new File(local)));
        setImageURI(uri, null, listener);
    }

    /** The image's first url (else its url), its url list as the caller context; a local image goes to setImageForLocal. */
    public void setImage(Image image, BaseControllerListener listener) {
        if (image == null) {
            setImageURI((Uri) null, null, listener);
            return;
        }
        if (image.isLocal()) {
            setImageForLocal(image, 0, 0, listener);
            return;
        }
        List<String> urls = new ArrayList<>();
        if (image.url_list != null) {
            for (Image.UrlItem item : image.url_list) {
                if (item != null && item.url != null) {
                    urls.add(item.url);
                }
            }
        }
        if (urls.isEmpty() && image.url != null) {
            urls.add(image.url);
        }
        setImageURI(urls.isEmpty() ? null : Uri.parse(urls.get(0)), new TTNewCallerContext(urls), listener);
    }
}
