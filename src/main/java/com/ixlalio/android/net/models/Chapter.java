package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one chapter entry of a comic or latest update; date is "yyyy-MM-dd".
 */
public class Chapter {

    /**
     * Gson fills these fields by reflection; a key missing from the JSON leaves its field null.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date")
    @Expose
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

}
