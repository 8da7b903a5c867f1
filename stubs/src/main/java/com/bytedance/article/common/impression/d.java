// Stand-in for the impression SDK's impression manager type (com.bytedance.article.common.impression.d), which pages hand to their impression provider.
package com.bytedance.article.common.impression;

public interface d {
    /** Whether impressions are being recorded now (the owner is showing). */
    boolean isRecording();
}
