// Stand-in for the Douyin open SDK's image media (com.bytedance.sdk.open.aweme.base.ImageObject): local image paths.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
