package com.tallavel.voicechanger.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 保存的录音（greenDAO实体，表 USER）：名称、文件路径、时长（整秒的文本）和文件大小文本
 */
@Entity
public class User {
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String filePath;
    private String playTime;
    private String dataDaxiao;

    @Generated(hash = 1453187582)
    public User(Long id, String name, String filePath, String playTime,
            String dataDaxiao) {
        this.id = id;
        this.name = name;
        this.filePath = filePath;
        this.playTime = playTime;
        this.dataDaxiao = dataDaxiao;
    }

    @Generated(hash = 586692638)
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPlayTime() {
        return this.playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getDataDaxiao() {
        return this.dataDaxiao;
    }

    public void setDataDaxiao(String dataDaxiao) {
        this.dataDaxiao = dataDaxiao;
    }
}
