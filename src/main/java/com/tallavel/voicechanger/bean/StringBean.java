/*
 * Plain holder with no persistence or logic. Every field starts as null or 0 until whoever fills
 * the row sets it.
 */
package com.tallavel.voicechanger.bean;

/**
 * One row of the saved-recordings list, copied from a User record.
 */
public class StringBean {
    private String name;
    private String riqiStr;
    private String shijianStr;
    private String filePath;
    /**
     * Boxed Long, like User's id, so it may be null.
     */
    private Long id;
    /**
     * An int, so it is 0 until set.
     */
    private int postion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRiqiStr() {
        return riqiStr;
    }

    public void setRiqiStr(String riqiStr) {
        this.riqiStr = riqiStr;
    }

    public String getShijianStr() {
        return shijianStr;
    }

    public void setShijianStr(String shijianStr) {
        this.shijianStr = shijianStr;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
