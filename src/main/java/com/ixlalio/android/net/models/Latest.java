/*
 * Gson target for one latest-update entry, read by @SerializedName key, with absent keys left
 * null.
 */
package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one latest-update entry; chapters are newest first.
 */
public class Latest {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * As a Boolean it is null when "hot" is absent, so unboxing it unchecked throws.
     */
    @SerializedName("hot")
    @Expose
    private Boolean hot;
    /**
     * Holds this package's Chapter model and is null when the key is missing.
     */
    @SerializedName("chapters")
    @Expose
    private java.util.List<Chapter> chapters = null;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Boolean getHot() {
        return hot;
    }

    public java.util.List<Chapter> getChapters() {
        return chapters;
    }

}
