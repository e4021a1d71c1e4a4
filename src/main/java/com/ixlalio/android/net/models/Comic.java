/*
 * Gson fills these fields from a comic details response by their @SerializedName keys, which must
 * match the JSON spelling exactly, "sinopsis" included. Any key missing from the response leaves
 * its field null.
 */
package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a comic's details; chapters are oldest first, in reading order.
 */
public class Comic {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("nativeTitle")
    @Expose
    private String nativeTitle;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * An absent totalChapter stays null, not 0, because the field is an Integer, so unboxing it
     * without a check throws.
     */
    @SerializedName("totalChapter")
    @Expose
    private Integer totalChapter;
    @SerializedName("sinopsis")
    @Expose
    private String sinopsis;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Stays null when the response has no "genre" key, so callers should check it before
     * iterating.
     */
    @SerializedName("genre")
    @Expose
    private java.util.List<String> genre = null;
    @SerializedName("disqus")
    @Expose
    private String disqus;
    /**
     * Chapter here is net.models.Chapter from this package, not models.Chapter, which has the same
     * simple name.
     */
    @SerializedName("chapters")
    @Expose
    private java.util.List<Chapter> chapters = null;

    public String getTitle() {
        return title;
    }

    public String getNativeTitle() {
        return nativeTitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTotalChapter() {
        return totalChapter;
    }

    public String getSinopsis() {
        return sinopsis;
    }

    public String getImage() {
        return image;
    }

    public java.util.List<String> getGenre() {
        return genre;
    }

    public String getDisqus() {
        return disqus;
    }

    public java.util.List<Chapter> getChapters() {
        return chapters;
    }

}
