/*
 * Gson model for chapter content with a "disqus" string and an "img" list of strings. A response
 * without "img" leaves the list null rather than empty.
 */
package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterContent {

    @SerializedName("disqus")
    @Expose
    private String disqus;
    @SerializedName("img")
    @Expose
    private List<String> img = null;

    public String getDisqus() {
        return disqus;
    }

    public void setDisqus(String disqus) {
        this.disqus = disqus;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

}
