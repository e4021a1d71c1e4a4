/*
 * Static holder for a chapter list and a current index, shared across callers. Both lookups index
 * chapterList directly, so setChapter must run first, and getChapterCurrentPosition also needs
 * setPosition; a null position fails on unboxing.
 */
package com.ixlalio.android.utils;

import java.util.List;

public class MangaLoader {
    private static List<?> chapterList;
    private static Integer position;

    public static void setChapter(List<?> chapter) {
        chapterList = chapter;
    }

    public static List<?> getChapterList() {
        return chapterList;
    }

    public static Object getChapterAtPosition(Integer position) {
        return chapterList.get(position);
    }

    public static void setPosition(Integer newPosition) {
        position = newPosition;
    }

    public static Integer getPosition() {
        return position;
    }

    public static Object getChapterCurrentPosition() {
        return chapterList.get(position);
    }
}
