/*
 * LitePal model with getters and setters only. The two flags are stored as ints, and nothing in
 * this class limits them to 0 and 1.
 */
package com.tallavel.voicechanger.bean;

import org.litepal.crud.DataSupport;

/**
 * A voice-bag row: a category header (isTitle = 1) or a voice of category type (isTitle = 0),
 * collected when isCollect = 1.
 */
public class VoiceItemBean extends DataSupport {
    private String titleName;
    private String type;
    /**
     * Both counts are plain ints with no link to other rows. Nothing here keeps collectCount
     * within totalCount or updates either count when isCollect changes.
     */
    private int collectCount;
    private int totalCount;
    private String name;
    /**
     * Stored as given; it is not parsed or checked here.
     */
    private String url;
    private int isTitle;
    private int isCollect;

    public VoiceItemBean() {
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
