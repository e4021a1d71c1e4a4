/*
 * Groups a titled block of comics with a subtitle and an Intent for its action. The fields are
 * package-private, so code in this package can read them without the getters.
 */
package com.ixlalio.android.models;

import android.content.Intent;

public class Section {

    String title, subtitle;
    Intent actions;
    java.util.List<Comic> comics;

    /**
     * Leaves every field null until the setters are called.
     */
    public Section() {
    }

    public Section(String title, String subtitle, Intent actions, java.util.List<Comic> comics) {
        this.title = title;
        this.subtitle = subtitle;
        this.actions = actions;
        this.comics = comics;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Intent getActions() {
        return actions;
    }

    public void setActions(Intent actions) {
        this.actions = actions;
    }

    public java.util.List<Comic> getComics() {
        return comics;
    }

    public void setComics(java.util.List<Comic> comics) {
        this.comics = comics;
    }
}
