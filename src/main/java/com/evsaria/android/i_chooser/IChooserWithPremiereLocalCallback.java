/*
 * Receives the chosen media list, an editor value and a label.
 */
package com.evsaria.android.i_chooser;

import java.util.List;

public interface IChooserWithPremiereLocalCallback {
    void onChooseFinished(List<IChooserModel> chooseList, Long editorValue, String label);
}
