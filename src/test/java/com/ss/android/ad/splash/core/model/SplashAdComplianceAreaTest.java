/*
 * Parses a compliance-area object with SplashAdComplianceArea.fromJson, using the parallax style
 * constant and a twist_info object that holds three image entries. It checks that the parallax
 * area keeps each image in its own layer: the first image is the remote (far) layer, the second
 * the middle and the third the near.
 */
package com.ss.android.ad.splash.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A splash ad's compliance config as the server sends it, parsed into its areas. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdComplianceAreaTest {

    @Test
    public void parallaxLayersKeepTheirImages() throws Exception {
        // The three uri values differ, so an image placed in the wrong layer shows up as a
        // mismatch in the assertions below.
        JSONObject twist = new JSONObject()
                .put("style_edition", 1)
                .put("first_image_info", new JSONObject().put("uri", "far"))
                .put("second_image_info", new JSONObject().put("uri", "middle"))
                .put("third_image_info", new JSONObject().put("uri", "near"));
        SplashAdComplianceArea area = SplashAdComplianceArea.fromJson(
                new JSONObject().put("style", SplashAdComplianceArea.SPLASH_PARALLAX_STYLE).put("twist_info", twist));

        assertTrue(area.isParallaxStyleValid());
        SplashAdComplianceArea.ParallaxStyleArea parallax = area.getParallaxStyleArea();
        assertEquals("far", parallax.getRemoteImage().getUri());
        assertEquals("middle", parallax.getMiddleImage().getUri());
        assertEquals("near", parallax.getNearImage().getUri());
    }
}
