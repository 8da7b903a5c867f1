package com.evsaria.android.m_chooser.impl.view;

/**
 * Where PublishChooserActivity.onStop goes: it hands on to the activity's own stop
 * (PublishChooserActivity__onStop$___twin___).
 */
final class PublishChooserActivityStopHook {
    private PublishChooserActivityStopHook() {
    }

    static void dispatchStop(PublishChooserActivity activity) {
        activity.PublishChooserActivity__onStop$___twin___();
    }
}
