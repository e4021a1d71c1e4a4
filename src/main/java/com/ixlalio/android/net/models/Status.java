package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a plain status answer, e.g. "ok".
 */
public class Status {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Null when the answer has no "status" field, because Gson leaves absent fields unset.
     */
    public String getStatus() {
        return status;
    }

}
