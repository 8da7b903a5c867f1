/*
 * Reads the "path" extra and finishes at once when it is missing. Otherwise it plays that path in
 * a full-screen VideoView and finishes when playback completes.
 */
package com.evsaria.android.m_chooser.impl.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/** Plays one local video (extras path, width, height) and closes when it ends. */
public class VideoPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            finish();
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(path));
        // Finishing on completion means playback never loops.
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }
}
