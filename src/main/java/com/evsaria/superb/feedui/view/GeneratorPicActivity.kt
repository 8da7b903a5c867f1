package com.evsaria.superb.feedui.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.QrCodeEncoder

/**
 * The "generate picture" screen of a feed cell (IFeedUIService.jumpGeneratorPicPage): a poster of
 * the cell's cover picture, its author and text, with a QR code of the cell's share link. Extras:
 * pic (ImageModel), share (ShareModel), user, content, is_video (a play mark on the picture),
 * log_extra (the caller's log params as JSON).
 */
class GeneratorPicActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedui_activity_generator_pic)
        val pic = intent.getSerializableExtra("pic") as? ImageModel
        val share = intent.getSerializableExtra("share") as? ShareModel

        val picView = findViewById<ImageView>(R.id.feedui_generator_pic_image)
        if (pic != null) {
            FrescoHelper.load(picView, pic)
        } else {
            picView.visibility = View.GONE
        }
        findViewById<View>(R.id.feedui_generator_pic_play).visibility =
            if (pic != null && intent.getBooleanExtra("is_video", false)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.feedui_generator_pic_user).text = intent.getStringExtra("user").orEmpty()
        findViewById<TextView>(R.id.feedui_generator_pic_content).text = intent.getStringExtra("content").orEmpty()

        val qrView = findViewById<ImageView>(R.id.feedui_generator_pic_qr)
        val size = resources.getDimensionPixelSize(R.dimen.feedui_generator_pic_qr_size)
        val qr = share?.shareUrl?.takeIf { it.isNotEmpty() }?.let { QrCodeEncoder.encodeQrCode(it, size, size) }
        if (qr != null) {
            qrView.setImageBitmap(qr)
        } else {
            qrView.visibility = View.GONE
        }
        findViewById<View>(R.id.feedui_generator_pic_close).setOnClickListener { finish() }
    }
}
