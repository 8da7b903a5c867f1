/*
 * Inflates the note cell layout once and binds two note cells in turn to the same ImageCellPart,
 * as happens when a view is recycled. The note helper builds a cell with the given number of
 * 100×100 images, used as both thumbs and full images, in the given image style. Five images in
 * style 1 should give three grid children, and five in style 0 should then give all five.
 */
package com.evsaria.superb.feedui.docker.part

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.NoteFeedItem
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The image grid of a note cell: image style 1 shows three images, and a reused view shows every image of its next cell. */
@RunWith(RobolectricTestRunner::class)
class ImageCellPartTest {
    private fun note(images: Int, imageStyle: Int) = ItemFeedCell(NoteFeedItem().apply {
        // For images = 5 this makes URLs ending 1.jpg to 5.jpg; images = 0 gives an empty list.
        val list = (1..images).map { ImageModel("https://img.example/$it.jpg", 100, 100) }
        multiThumb = list
        multiImage = list
        cellUICtrl = AbsFeedItem.CellUICtrl().apply { this.imageStyle = imageStyle }
    })

    @Test
    fun aReusedViewShowsAllImagesOfACellAfterAStyleOneCell() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val itemView = LayoutInflater.from(activity).inflate(R.layout.feedui_cell_type_note, null)
        val part = ImageCellPart(itemView, DependencyContainer())
        val context = DockerContext(activity, activity)

        part.bind(context, note(5, 1))
        assertEquals(3, part.getMultiImageView().childCount)
        // Rebinding the same part is the point: a grid left at three children must grow back to
        // five.
        part.bind(context, note(5, 0))
        assertEquals(5, part.getMultiImageView().childCount)
    }
}
