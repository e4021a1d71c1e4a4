package com.ixlalio.android.models;

/**
 * Plain holder for one comic card of a home section or the favourites grid: id, name, thumbnail
 * and hot flag.
 */
public class Comic {

    private String id;
    private String name;
    private String thumbnail;
    /**
     * Boxed, so the four-argument form may store null; getHot then returns null and unboxing it to
     * boolean throws.
     */
    private Boolean hot;

    public Comic(String id, String name, String thumbnail) {
        // The three-argument form always marks the comic not hot.
        this(id, name, thumbnail, false);
    }

    public Comic(String id, String name, String thumbnail, Boolean hot) {

        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.hot = hot;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Boolean getHot() {
        return hot;
    }
}
