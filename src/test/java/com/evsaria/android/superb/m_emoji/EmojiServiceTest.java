/*
 * Gets IEmojiService from ServiceManager once ContextSupplier has the Robolectric application. It
 * checks that text with a bracketed code counts as having one and empty brackets do not. It then
 * checks that collecting the same picture twice reports saved, then already saved.
 */
package com.evsaria.android.superb.m_emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.superb.i_emoji.IEmojiService;
import com.evsaria.android.utils.ContextSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The emoji service as callers get it: emoji codes in texts, and a picture saved to the emoticons once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiServiceTest {

    @Test
    public void savesAPictureOnceAndFindsEmojiCodes() {
        // Set before getService so the context is in place when the service is first obtained.
        ContextSupplier.setApplicationContext(RuntimeEnvironment.getApplication());
        IEmojiService service = ServiceManager.getService(IEmojiService.class);
        assertTrue(service.hasMeme("好看[微笑]"));
        // Brackets holding only a space are not a code.
        assertFalse(service.hasMeme("no code [ ] here"));

        ImageModel image = new ImageModel();
        image.setUri("tos-cn/emoticon-1");
        List<Integer> results = new ArrayList<>();
        // Both calls pass the same image, 1 and two zero ids, and record only the code. Both
        // callbacks must have run by the time the assertion reads the list.
        service.collectEmoticon(image, 1L, 0L, 0L, (code, msgId) -> results.add(code));
        service.collectEmoticon(image, 1L, 0L, 0L, (code, msgId) -> results.add(code));
        // Order matters: the first call saves and the second sees the duplicate.
        assertEquals(List.of(EmojiService.RESULT_SAVED, EmojiService.RESULT_ALREADY_SAVED), results);
    }
}
