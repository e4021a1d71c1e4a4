package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one row of search, genre and list results; this class's name shadows
 * java.util.List, so code using both writes one fully qualified.
 */
public class List {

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
     * A plain string here, unlike the Chapter lists of Latest and Comic; no id is carried with it.
     */
    @SerializedName("lastChapter")
    @Expose
    private String lastChapter;
    /**
     * Boxed, so null when the key is absent; unboxing to boolean then throws.
     */
    @SerializedName("hot")
    @Expose
    private Boolean hot;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public Boolean getHot() {
        return hot;
    }

}
