/*
 * Binds Banner items to views for a banner carousel through the IBannerBinder contract.
 * createViewHolder inflates the banner layout and wraps it in a BannerViewHolder. It also records
 * the banner width, which bindViewHolder uses to size the cover image request. Each bind fills in
 * the cover, the optional title and the corner label, then calls bindConvertButton, which decides
 * whether the bottom convert button replaces the title. BannerViewHolder looks up and returns the
 * child views, and it starts or stops the cover's animation.
 */
package com.evsaria.superb.feedui.docker.part

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.evsaria.android.mi.feed.repo.bean.cell.Banner
import com.evsaria.android.uikit.banner.BannerConvertParam
import com.evsaria.android.uikit.banner.IBannerBinder
import com.evsaria.android.uikit.banner.IBannerViewHolder
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R

class BannerBinder(private val  dockerContext: DockerContext, private val style: Int) : IBannerBinder<Banner> {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    /**
     * Set in createViewHolder and read by every later bind. It stays 0 if a bind runs before any
     * holder is created.
     */
    private var bannerWidth:Int = 0

    override fun createViewHolder(context: Context): IBannerViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 32712)
        if(result.isSupported)return result.result as IBannerViewHolder
        val v = LayoutInflater.from(dockerContext as Context).inflate(R.layout.feedui_banner_view_holder, null)
        val viewHolder = BannerViewHolder(v)
        val margin = context.resources.getDimensionPixelSize(R.dimen.feedui_banner_margin_edge)
        // For example, a 1080 px wide screen with a 16 px edge margin gives 1080 - 2 * 16 = 1048.
        bannerWidth = UIUtils.getScreenWidth(context) - 2 * margin
        return viewHolder
    }

    override fun bindViewHolder(
        context: Context,
        position: Int,
        data: Banner,
        vh: IBannerViewHolder,
        convertParam: BannerConvertParam?
    ) {
        if(PatchProxy.proxy(arrayOf<Any?>(context,position,data,vh,convertParam), this,changeQuickRedirect,false,32713).isSupported)return
        // Holders of any other type are ignored. A banner with no image leaves the holder
        // untouched.
        if (vh is BannerViewHolder) {
            val viewHolder = vh
            data.image?.let {
                val width = bannerWidth
                // The height keeps the image's aspect ratio: a 750x300 image at width 1048 gives
                // 1048 * 0.4 = 419.2, truncated to 419. If the image width or height is not
                // positive, the height falls back to bannerWidth, which gives a square.
                val height =
                    if (it.width > 0 && it.height > 0) (width * (it.height.toFloat() / it.width)).toInt() else bannerWidth
                // No resize is requested when bannerWidth is still 0 or the computed height
                // truncates to 0.
                val requestBuildParam =
                    if (width > 0 && height > 0) ImageRequestBuilderParamWithoutUri.emptyParam()
                        .setResizeOptions(
                            ResizeOptions(
                                width,
                                height
                            )
                        ) else null
                FrescoHelper.load(viewHolder.getCoverView(), it, requestBuildParam, null, true)
                // Style 2 never shows the title, and an empty title hides it in every style.
                if (!TextUtils.isEmpty(data.title) && this.style != 2) {
                    viewHolder.getTitleView().text = data.title
                    viewHolder.getTitleView().visibility = View.VISIBLE
                } else {
                    viewHolder.getTitleView().visibility = View.GONE
                }
                //角标样式
                if(data.cornerMark?.text.isNullOrEmpty()){
                    viewHolder.getLabelView().visibility = View.GONE
                }else{
                    viewHolder.getLabelView().visibility = View.VISIBLE
                    viewHolder.getLabelView().text = data.cornerMark?.text
                }

                // A null schema is passed as an empty string. bindConvertButton treats that as no
                // target and hides the button area.
                bindConvertButton(viewHolder, convertParam, data.schema ?: "")
            }
        }
    }

    /*
     * 按转化参数显示或隐藏底部转化按钮
     */
    private fun bindConvertButton(
        viewHolder: BannerViewHolder,
        convertParam: BannerConvertParam?,
        path: String
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(viewHolder, convertParam, path), this, changeQuickRedirect, false, 32711).isSupported) {
            return
        }

        // If the param is missing or disabled, the path is empty, or the button text is empty,
        // both the mask and the container are hidden. The title is left as bindViewHolder set it.
        if (convertParam == null || !convertParam.isEnabled() || path.isEmpty() || convertParam.getButtonText().isEmpty()) {
            viewHolder.getBottomMaskView().visibility = View.GONE
            viewHolder.getBottomContainer().visibility = View.GONE
            return
        }

        // The button area replaces the title, so the title is hidden here even if bindViewHolder
        // just made it visible. That is why this call comes after the title is set.
        viewHolder.getTitleView().visibility = View.GONE

        viewHolder.getBottomMaskView().visibility = View.VISIBLE
        viewHolder.getBottomContainer().visibility = View.VISIBLE

        viewHolder.getConvertButtonContent().text = convertParam.getButtonText()
        viewHolder.getConvertButtonContent().visibility = View.VISIBLE

        // The button background comes from the convert param, not from the banner data.
        val model = convertParam.getButtonBackground()
        FrescoHelper.load(viewHolder.getConvertButtonBg(), model)
    }

    class BannerViewHolder(itemView: View) : IBannerViewHolder {

        private val itemView:View

        private val coverView: SimpleDraweeView
        override val view: View
            get() = itemView

        private val titleView: TextView
        private val labelView:TextView
        //底部蒙层
        private val bottomMaskView: View
        //底部容器
        private val bottomContainer: View

        //底部按钮内容
        private val convertButtonContent: TextView
        //底部按钮背景
        private val convertButtonBg: SimpleDraweeView

        /**
         * Starts or stops the cover's animation, for example an animated image. Nothing happens
         * when the controller or its animatable is null.
         */
        override fun setAnimating(animating: Boolean) {
            if(PatchProxy.proxy(arrayOf<Any?>(animating), this,changeQuickRedirect,false,32703).isSupported)return
            if (animating) {
                coverView.controller?.animatable?.start()
            } else {
                coverView.controller?.animatable?.stop()
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }


        init {
            this.itemView = itemView
            coverView = itemView.findViewById(R.id.feedui_banner_cover)
            titleView = itemView.findViewById(R.id.feedui_banner_title)
            labelView = itemView.findViewById(R.id.common_banner_label)
            bottomMaskView = itemView.findViewById(R.id.feedui_banner_bottom_mask)
            bottomContainer = itemView.findViewById(R.id.feedui_banner_bottom_container)
            convertButtonContent = itemView.findViewById(R.id.feedui_banner_bottom_convert_button_content)
            convertButtonBg = itemView.findViewById(R.id.feedui_banner_bottom_convert_button_bg)

            // The cover is cleared once, when the holder is built. Later binds load new images
            // over it with FrescoHelper.load.
            ImageViewUtils.ImageLoadHelper.clearImage(coverView)
        }

        fun getCoverView(): SimpleDraweeView {
            return coverView
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getLabelView(): TextView {
            return labelView
        }

        fun getBottomMaskView(): View {
            return bottomMaskView
        }

        fun getBottomContainer(): View {
            return bottomContainer
        }

        fun getConvertButtonContent(): TextView {
            return convertButtonContent
        }

        fun getConvertButtonBg(): SimpleDraweeView {
            return convertButtonBg
        }
    }




}
