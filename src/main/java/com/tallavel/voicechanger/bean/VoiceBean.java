/*
 * LitePal model holding an effect's icon resource, name, type code, VIP flag, three playback
 * factors and a creation time. One constructor takes a name and one does not; the no-argument one
 * lets LitePal build instances from rows. toString lists every field, which is handy for logging.
 */
package com.tallavel.voicechanger.bean;

import org.litepal.crud.DataSupport;

/**
 * One voice effect. Custom effects (type 9) are stored through LitePal; speed, pitch and rate
 * start at 1.0 (neutral).
 */
public class VoiceBean extends DataSupport {
    /**
     * This class sets the icon only through its constructors; the no-argument constructor leaves
     * it 0.
     */
    private int icon;
    private String iName;
    private int type;
    private boolean vip;
    /**
     * Field initialisers run for every constructor, so all three factors are 1.0 until a setter
     * changes them.
     */
    private float speed = 1.0f;
    private float pitch = 1.0f;
    private float rate = 1.0f;
    /**
     * Held as a long and 0 until setCrateTime is called.
     */
    private long crateTime;

    public VoiceBean() {
    }

    public VoiceBean(int icon, String name, int type, boolean vip) {
        this.icon = icon;
        this.iName = name;
        this.type = type;
        this.vip = vip;
    }

    /**
     * Leaves iName null; VoiceAdapter then sets null text, which shows as an empty name.
     */
    public VoiceBean(int icon, int type, boolean vip) {
        this.icon = icon;
        this.type = type;
        this.vip = vip;
    }

    public int getIcon() {
        return icon;
    }

    public String getiName() {
        return iName;
    }

    public void setiName(String iName) {
        this.iName = iName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public long getCrateTime() {
        return crateTime;
    }

    public void setCrateTime(long crateTime) {
        this.crateTime = crateTime;
    }

    @Override
    public String toString() {
        return "VoiceBean{icon=" + icon + ", iName='" + iName + "', type=" + type + ", vip=" + vip
                + ", speed=" + speed + ", pitch=" + pitch + ", rate=" + rate + ", crateTime=" + crateTime + "}";
    }
}
