/*
 * Single-method listener that an implementer uses to react to an inner item press.
 */
package com.ixlalio.android.utils;

public interface Callback {
    void onInnerItemPressed();
}
