/*
 * Plain data holder with getters and setters only and no logic. Every field starts as 0, false or
 * null until it is set.
 */
package com.tallavel.voicechanger.bean;

/**
 * One row of a sound list: the raw clip, its title, the file it is saved to and its row state.
 */
public class CusBean {
    private int resid;
    private String topTitle;
    private boolean select;
    /**
     * Path of the file the clip is written to; null until set.
     */
    private String voicePath;
    private boolean shoucang;
    private boolean savePackage;
    private boolean showBanner;
    /**
     * Held as text; no format is checked or enforced here.
     */
    private String timeText;

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public boolean isShoucang() {
        return shoucang;
    }

    public void setShoucang(boolean shoucang) {
        this.shoucang = shoucang;
    }

    public boolean isSavePackage() {
        return savePackage;
    }

    public void setSavePackage(boolean savePackage) {
        this.savePackage = savePackage;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
