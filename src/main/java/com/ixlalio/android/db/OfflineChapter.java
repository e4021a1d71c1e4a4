package com.ixlalio.android.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/** Entity of table "OFFLINE_CHAPTER": a downloaded chapter and its local page files. */
@Entity
public class OfflineChapter {

    @Id(autoincrement = true)
    private Long id;
    private String comicName;
    private String comicId;
    private String chapterName;
    private String chapterId;
    private String path;
    private String filePath;

    @Generated(hash = -992797339)
    public OfflineChapter(Long id, String comicName, String comicId, String chapterName, String chapterId, String path, String filePath) {
        this.id = id;
        this.comicName = comicName;
        this.comicId = comicId;
        this.chapterName = chapterName;
        this.chapterId = chapterId;
        this.path = path;
        this.filePath = filePath;
    }

    @Generated(hash = 515471588)
    public OfflineChapter() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComicName() {
        return this.comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public String getComicId() {
        return this.comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
