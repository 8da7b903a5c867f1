/*
 * Resolves a bundle template through ResourceLoader for options built by option(), which all share
 * one CDN URL, the channel ch and the bundle card.js, and differ only in their source list and
 * root directory. A resolved answer is a LoadedResourceInfo naming the loader and the file path, a
 * failure is a ResourceFailInfo with a code, and a URL that is not http gives null.
 */
package com.evsaria.android.m_lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption;
import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo;
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceFailInfo;
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceInfo;
import com.bytedance.sdk.ttlynx.resource.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A template's sources are tried in order (Gecko, then built-in); CDN is not a local source. */
@RunWith(RobolectricTestRunner.class)
public class LynxTemplateSourceTest {

    /**
     * Sources are added in the order given, and that order is the order in which the loader tries
     * them.
     */
    private static BundleTemplateOption option(String... sources) {
        BundleTemplateOption option = new BundleTemplateOption("https://cdn.example/ch/card.js");
        option.setChannel("ch");
        option.setBundle("card.js");
        for (String s : sources) option.addSource(s);
        return option;
    }

    @Test
    public void geckoFileWinsThenBuiltinIsTheFallback() throws Exception {
        // A fresh temporary root keeps the Gecko file from clashing with other runs.
        File root = Files.createTempDirectory("gecko").toFile();
        new File(root, "ch").mkdirs();
        // The file sits at root/ch/card.js, that is the channel directory followed by the bundle
        // name, which is where the Gecko source looks.
        Files.write(new File(root, "ch/card.js").toPath(), new byte[]{1, 2, 3});
        BundleTemplateOption withGecko = option("gecko", "assets");
        withGecko.setRootDir(root.getPath());
        LoadedResourceInfo fromGecko = (LoadedResourceInfo) ResourceLoader.INSTANCE.resolve(withGecko);
        assertEquals("GECKO", fromGecko.getLoaderType());
        // The Gecko answer is an absolute file under the root, so only its tail is compared.
        assertTrue(fromGecko.getFilePath().endsWith("ch/card.js"));

        // no Gecko root dir: Gecko fails (55) and the built-in asset path is answered
        LoadedResourceInfo fromAssets = (LoadedResourceInfo) ResourceLoader.INSTANCE.resolve(option("gecko", "assets"));
        assertEquals("BUILTIN", fromAssets.getLoaderType());
        // The built-in answer is the bare relative path channel/bundle, without any root.
        assertEquals("ch/card.js", fromAssets.getFilePath());
    }

    @Test
    public void cdnOnlyOrNonHttpUrlDoNotResolve() {
        // With cdn as the only source, nothing local can answer.
        ResourceInfo fail = ResourceLoader.INSTANCE.resolve(option("cdn"));
        // A CDN-only option fails with code 51.
        assertEquals(51, ((ResourceFailInfo) fail).getCode());
        assertNull(ResourceLoader.INSTANCE.resolve(new BundleTemplateOption("file:///sdcard/card.js")));
    }
}
