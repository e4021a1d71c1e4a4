package com.ixlalio.android.models;

/**
 * Plain holder for one chapter of a comic as the chapter list and the readers use it.
 */
public class Chapter {

    private String chapterId;
    private String chapterName;
    private String comicId;
    private String comicName;

    /**
     * All four fields are set once here; the class has no setters.
     */
    public Chapter(String chapterId, String chapterName, String comicId, String comicName) {

        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.comicId = comicId;
        this.comicName = comicName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }
}
