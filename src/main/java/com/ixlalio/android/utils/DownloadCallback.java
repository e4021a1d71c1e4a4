/*
 * Single-method listener that an implementer uses to react to a cancel press.
 */
package com.ixlalio.android.utils;

public interface DownloadCallback {
    void onCancelPressed();
}
