/*
 * Single-method listener that receives an int index to switch to.
 */
package com.ixlalio.android.utils;

public interface ViewPagerCallback {
    void switchTo(int i);
}
