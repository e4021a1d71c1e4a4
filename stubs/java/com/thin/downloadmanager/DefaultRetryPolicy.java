package com.thin.downloadmanager;

/** Stand-in for the thin download manager's default retry policy: a small working replacement of the members this app calls (one retry). */
public class DefaultRetryPolicy {
    final int retries = 1;
}
