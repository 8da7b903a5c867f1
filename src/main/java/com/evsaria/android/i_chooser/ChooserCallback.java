package com.evsaria.android.i_chooser;

import java.util.List;

/**
 * 选择好媒体之后的回调
 */
public interface ChooserCallback {

    /**
     * 选择结束后的回调
     *
     * @param chooseList select data list
     */
    void onChooseFinished(List<IChooserModel> chooseList, Long editorValue, String label);

}
