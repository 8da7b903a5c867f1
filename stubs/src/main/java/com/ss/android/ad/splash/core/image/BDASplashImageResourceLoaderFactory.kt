// Stand-in for the in-house splash ad SDK's image loader holder (com.ss.android.ad.splash.core.image.BDASplashImageResourceLoaderFactory).
package com.ss.android.ad.splash.core.image

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.ss.android.ad.splash.core.SplashAdManagerImpl
import com.ss.android.ad.splashapi.SplashAdImageLoadConfig
import com.ss.android.ad.splashapi.SplashAdImageLoadedCallBack
import com.ss.android.ad.splashapi.SplashAdResourceLoader

/**
 * The loader splash views draw their images with: the one the host gave the splash manager
 * (setResourceLoader), else a plain loader that decodes local files.
 */
object BDASplashImageResourceLoaderFactory {

    fun getImageResourceLoader(): SplashAdResourceLoader {
        return SplashAdManagerImpl.getInstance().resourceLoader ?: LocalFileLoader
    }

    /** Decodes a local image file (plain path or file:// uri) into the target view; anything else is an error. */
    private object LocalFileLoader : SplashAdResourceLoader {
        private fun show(target: ImageView?, path: String?, callBack: SplashAdImageLoadedCallBack?) {
            val file = path?.removePrefix("file://")
            val bitmap = if (file.isNullOrEmpty()) null else BitmapFactory.decodeFile(file)
            if (target == null || bitmap == null) {
                callBack?.error()
                return
            }
            target.setImageBitmap(bitmap)
            callBack?.onImageDisplayed(target.drawable)
        }

        override fun setSplashAdImageDrawable(target: ImageView, urlList: String?, loopCount: Int, loadedCallBack: SplashAdImageLoadedCallBack) {
            show(target, urlList, loadedCallBack)
        }

        /** Encrypted images need the SDK's decryption, which is not rebuilt. */
        override fun setEncryptSplashAdImageDrawable(target: ImageView, urlList: String?, loopCount: Int, secretKey: String, loadedCallBack: SplashAdImageLoadedCallBack) {
            loadedCallBack.error()
        }

        override fun setSplashAdExtraImageDrawable(context: Context, configs: SplashAdImageLoadConfig) {
            show(configs.imageView, configs.imageUri?.toString(), configs.imageLoadedCallBack)
        }
    }
}
