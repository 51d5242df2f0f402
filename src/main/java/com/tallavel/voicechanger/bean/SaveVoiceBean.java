/*
 * LitePal model: extending DataSupport lets instances be saved and queried as rows, with one
 * column per field. It has only getters and setters.
 */
package com.tallavel.voicechanger.bean;

import org.litepal.crud.DataSupport;

/**
 * A favourited sound clip: the raw resource it came from and the file it was written to.
 */
public class SaveVoiceBean extends DataSupport {
    private String topTitle;
    private String timeText;
    private String voicePath;
    /**
     * Held as an int, so it is 0 until set.
     */
    private int rawid;
    private boolean shoucang;

    /**
     * A no-argument constructor lets LitePal create instances when it reads rows.
     */
    public SaveVoiceBean() {
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getRawid() {
        return rawid;
    }

    public void setRawid(int rawid) {
        this.rawid = rawid;
    }

    public boolean isShoucang() {
        return shoucang;
    }

    public void setShoucang(boolean shoucang) {
        this.shoucang = shoucang;
    }
}
