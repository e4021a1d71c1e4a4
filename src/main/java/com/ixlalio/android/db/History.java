package com.ixlalio.android.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/** Entity of table "HISTORY": the last chapter read of each comic. */
@Entity
public class History {

    @Id(autoincrement = true)
    private Long id;
    private String thumbnail;
    private String comicId;
    private String comicTitle;
    private String chapterId;
    private String chapterTitle;

    @Generated(hash = -1454648158)
    public History(Long id, String thumbnail, String comicId, String comicTitle, String chapterId, String chapterTitle) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.comicId = comicId;
        this.comicTitle = comicTitle;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
    }

    @Generated(hash = -1577531062)
    public History() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getComicId() {
        return this.comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getComicTitle() {
        return this.comicTitle;
    }

    public void setComicTitle(String comicTitle) {
        this.comicTitle = comicTitle;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterTitle() {
        return this.chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }
}
