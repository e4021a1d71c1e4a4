/*
 * Gson model for a response that holds an "eliglible" flag and a "reason" string. Both fields are
 * object types, so a key missing from the JSON leaves its getter returning null.
 */
package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BetaEliglible {

    @SerializedName("eliglible")
    @Expose
    private Boolean eliglible;
    @SerializedName("reason")
    @Expose
    private String reason;

    public Boolean getEliglible() {
        return eliglible;
    }

    public void setEliglible(Boolean eliglible) {
        this.eliglible = eliglible;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
