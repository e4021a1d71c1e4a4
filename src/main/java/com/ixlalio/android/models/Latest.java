/*
 * Plain holder for one entry in the latest-updates feed: the thumbnail, comic id and title,
 * chapter title and id, an update time kept as a string, and a hot flag. It is filled once through
 * the constructor, and every value can be replaced later through its setter.
 */
package com.ixlalio.android.models;

public class Latest {

    private String thumbnail;
    private String comicID;
    private String comicTitle;
    private String chapterTitle;
    private String chapterID;
    private String lastUpdated;
    /**
     * Boxed, so it may be null; unboxing a null result of getHot into a boolean throws.
     */
    private Boolean isHot;

    /**
     * The arguments are positional Strings, so swapping two of them at a call site still compiles
     * but puts values into the wrong fields.
     */
    public Latest(String thumbnail, String comicID, String comicTitle, String chapterTitle, String chapterID, String lastUpdated, Boolean isHot) {

        this.thumbnail = thumbnail;
        this.comicID = comicID;
        this.comicTitle = comicTitle;
        this.chapterTitle = chapterTitle;
        this.chapterID = chapterID;
        this.lastUpdated = lastUpdated;
        this.isHot = isHot;
    }

    public Boolean getHot() {
        return isHot;
    }

    public void setHot(Boolean hot) {
        isHot = hot;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getComicID() {
        return comicID;
    }

    public void setComicID(String comicID) {
        this.comicID = comicID;
    }

    public String getComicTitle() {
        return comicTitle;
    }

    public void setComicTitle(String comicTitle) {
        this.comicTitle = comicTitle;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
