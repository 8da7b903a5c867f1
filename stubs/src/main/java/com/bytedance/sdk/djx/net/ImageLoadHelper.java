// Stand-in for the drama SDK's (com.bytedance.sdk.djx.net) image load helper: pauses the image pipeline while a list
// scrolls and resumes it when the list rests.
package com.bytedance.sdk.djx.net;

import android.app.Activity;

import com.facebook.drawee.backends.pipeline.Fresco;

public final class ImageLoadHelper {
    private ImageLoadHelper() {
    }

    public static void pause(Activity activity) {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().pause();
        }
    }

    public static void resume(Activity activity) {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().resume();
        }
    }
}
