package com.ixlalio.android.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the system message shown as a snackbar when enabled.
 */
public class SystemMessage {

    @SerializedName("enabled")
    @Expose
    private Boolean enabled;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Boxed, so this is null when "enabled" is missing, and unboxing it straight into a boolean
     * would throw.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

}
