/*
 * Holds one history row's comic and chapter ids, titles and thumbnail URL, set once in the
 * constructor with no setters.
 */
package com.ixlalio.android.models;

/**
 * Plain holder for one history row: comic and chapter identifiers and titles, and thumbnail URL.
 */
public class Recent {

    private String comicId;
    private String chapterId;
    private String comicName;
    private String chapterName;
    private String thumbnailUrl;

    /**
     * The argument order, ids first and then names, differs from the HistoryDetails constructor's,
     * so callers must match positions.
     */
    public Recent(String comicId, String chapterId, String comicName, String chapterName, String thumbnailUrl) {

        this.comicId = comicId;
        this.chapterId = chapterId;
        this.comicName = comicName;
        this.chapterName = chapterName;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
