package com.evsaria.superb.m_feedui_common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Feed cell counts: digits below 10000, then 万 / 亿 with one decimal; none shows the button's label. */
public class CountFormatterTest {
    @Test
    public void countsAreShortenedPastTenThousand() {
        assertEquals("9999", CountFormatter.formatLikeCount(9999));
        assertEquals("1.2万", CountFormatter.formatCommentCount(12345L));
        assertEquals("1.5亿", CountFormatter.format(150000000L));
    }

    @Test
    public void noCountShowsTheLabel() {
        assertEquals("赞", CountFormatter.formatLikeCount(0));
        assertEquals("评论", CountFormatter.formatCommentCount(-3L));
        assertEquals("踩", CountFormatter.formatDissCount(0));
    }
}
