/*
 * Debug logging hook that takes a tag and a message. Its body is empty, so calls produce no
 * output.
 */
package com.ixlalio.android.utils;

public class Logger {
    public static void d(String tag, String message) {
    }
}
