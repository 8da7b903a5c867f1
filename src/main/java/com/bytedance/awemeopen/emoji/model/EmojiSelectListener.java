package com.bytedance.awemeopen.emoji.model;

/**
 * 表情选择监听器
 */
public interface EmojiSelectListener {

    /**
     * 表情item点击
     *
     * @param text        表情item对应文案
     * @param displayType 展示类型
     */
    void onEmojiSelected(String text, int displayType);
}
