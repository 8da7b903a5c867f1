/*
 * Shows a list of file paths or content URIs one at a time in a full-screen ImageView. start
 * flattens the models to their file paths and passes them with the index and entry source as
 * extras. onCreate finishes at once when there are no paths, clamps the index into range and shows
 * that image. A tap advances through show, which also updates index, so getCurrentIndex reports
 * the image on screen.
 */
package com.evsaria.android.m_chooser.impl.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.evsaria.android.i_chooser.IChooserModel;

import java.util.ArrayList;
import java.util.List;

/** Full-screen preview of the chosen images, starting at the given index; a tap moves to the next one. */
public class ImagePreviewActivity extends Activity {
    public static final String EXTRA_PATHS = "preview_paths";
    public static final String EXTRA_INDEX = "preview_index";
    public static final String EXTRA_ENTER_FROM = "enter_from";

    private ArrayList<String> paths;
    private int index;
    private ImageView imageView;

    public static void start(Activity activity, List<IChooserModel> models, int index, String enterFrom) {
        ArrayList<String> paths = new ArrayList<>();
        if (models != null) {
            for (IChooserModel m : models) {
                paths.add(m.getFilePath());
            }
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_ENTER_FROM, enterFrom);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        // Clamps the requested index into the list: with 3 paths, an index of 5 becomes 2 and -1
        // becomes 0.
        index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), paths.size() - 1));
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Wraps past the last image: at index 2 of 3 paths, (2 + 1) % 3 gives 0.
        imageView.setOnClickListener(v -> show((index + 1) % paths.size()));
        setContentView(imageView);
        show(index);
    }

    public int getCurrentIndex() {
        return index;
    }

    private void show(int i) {
        index = i;
        String path = paths.get(i);
        if (path != null) {
            // Paths starting with "content:" are parsed as URIs; anything else is treated as a
            // file on disk.
            imageView.setImageURI(path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        }
    }
}
