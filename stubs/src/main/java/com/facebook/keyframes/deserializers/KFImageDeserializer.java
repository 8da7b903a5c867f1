// Stand-in for Facebook Keyframes (com.facebook.keyframes, not served by a registry): reads a keyframes JSON file.
package com.facebook.keyframes.deserializers;

import com.facebook.keyframes.model.KFImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KFImageDeserializer {

    /**
     * Reads canvas_size, frame_rate and animation_frame_count from the file's JSON; a file that is
     * not keyframes JSON is reported as an IOException.
     */
    public static KFImage deserialize(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        try {
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONArray size = json.getJSONArray("canvas_size");
            float[] canvas = new float[size.length()];
            for (int i = 0; i < canvas.length; i++) {
                canvas[i] = (float) size.getDouble(i);
            }
            return new KFImage(canvas, json.optInt("frame_rate", 24), json.optInt("animation_frame_count", 0));
        } catch (JSONException e) {
            throw new IOException("not a keyframes file", e);
        }
    }
}
