/*
 * Wraps a MediaModel as an IChooserModel, passing its type through and preferring a non-empty
 * edited path over the original file path. wrapper turns a null list into an empty one and
 * otherwise makes one wrapper per model, in the same order.
 */
package com.evsaria.android.m_chooser.impl.image;

import com.evsaria.android.i_chooser.IChooserModel;
import com.ss.android.socialbase.mediamanager.MediaModel;

import java.util.ArrayList;
import java.util.List;

/** An IChooserModel over one media store row. */
public class ChooserModelImpl implements IChooserModel {
    private final MediaModel mediaModel;

    public ChooserModelImpl(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    /** The edited copy when there is one, else the original file. */
    @Override
    public String getFilePath() {
        // An empty edited path counts as none, so the original path is used.
        String edited = mediaModel.getEditFilePath();
        return edited != null && !edited.isEmpty() ? edited : mediaModel.getFilePath();
    }

    @Override
    public int getType() {
        return mediaModel.getType();
    }

    public static List<IChooserModel> wrapper(List<MediaModel> models) {
        List<IChooserModel> out = new ArrayList<>();
        if (models != null) {
            for (MediaModel m : models) {
                out.add(new ChooserModelImpl(m));
            }
        }
        return out;
    }
}
