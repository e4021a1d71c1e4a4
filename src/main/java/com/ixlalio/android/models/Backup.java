/*
 * Holds the favorite, history, history-detail and offline-chapter records together as one
 * Gson-mapped object, each under a fixed JSON key. Every field is marked @Expose, so it is kept
 * even by a Gson instance set to skip unmarked fields.
 */
package com.ixlalio.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.HistoryDetails;
import com.ixlalio.android.db.OfflineChapter;

public class Backup {

    /**
     * Every list starts as null and stays null after parsing when its key is absent, so callers
     * must check for null before reading.
     */
    @SerializedName("favorite")
    @Expose
    private java.util.List<Favorite> favorite = null;
    @SerializedName("history")
    @Expose
    private java.util.List<History> history = null;
    @SerializedName("historyDetails")
    @Expose
    private java.util.List<HistoryDetails> historyDetails = null;
    @Expose
    @SerializedName("offlineChapter")
    private java.util.List<OfflineChapter> offlineChapter = null;

    public java.util.List<Favorite> getFavorite() {
        return favorite;
    }

    public void setFavorite(java.util.List<Favorite> favorite) {
        this.favorite = favorite;
    }

    public java.util.List<History> getHistory() {
        return history;
    }

    public void setHistory(java.util.List<History> history) {
        this.history = history;
    }

    public java.util.List<HistoryDetails> getHistoryDetails() {
        return historyDetails;
    }

    public void setHistoryDetails(java.util.List<HistoryDetails> historyDetails) {
        this.historyDetails = historyDetails;
    }

    public java.util.List<OfflineChapter> getOfflineChapter() {
        return offlineChapter;
    }

    public void setOfflineChapter(java.util.List<OfflineChapter> offlineChapter) {
        this.offlineChapter = offlineChapter;
    }
}
