package com.ss.android.excitingvideo.model;

/** The novel (book) context of a reward request made from a reader: book and chapter. */
public class NovelAdRequestModel {
    private final String bookId;
    private final String chapterId;

    public NovelAdRequestModel(String bookId, String chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    public String getBookId() { return bookId; }
    public String getChapterId() { return chapterId; }

    @Override
    public String toString() {
        return "NovelAdRequestModel{bookId=" + bookId + ", chapterId=" + chapterId + "}";
    }
}
