/*
 * Plain data holder for one offline artwork entry, filled by Jackson from JSON or through the full
 * constructor and setters. Six fields carry @JsonProperty names, and the JSON key id maps to
 * offlineWorkId. lineWorkId and the five state flags have no JSON name given here.
 */
package com.obtetro.sandboxdemo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserOfflineWork {
    /**
     * Boxed Long, so it can be null when no value is set, unlike the primitive fields, which
     * default to 0 or false.
     */
    private Long lineWorkId;
    @JsonProperty("filename")
    private String filename ;
    /**
     * The JSON key id is stored under the name offlineWorkId.
     */
    @JsonProperty("id")
    private String offlineWorkId ;
    @JsonProperty("isforsale")
    private boolean isforsale;
    @JsonProperty("gift")
    private int gift;
    @JsonProperty("name")
    private String name;
    @JsonProperty("category")
    private int category;

    private boolean isUnLock;

    private boolean isGif;

    private boolean isFinish;

    private boolean isShouldHideAsReward;

    private boolean isPlayVideo;

    /**
     * Assigns every field in parameter order, so all twelve values must be supplied, including the
     * five primitive flags.
     */
    public UserOfflineWork(Long lineWorkId,String filename, String offlineWorkId, boolean isforsale,
                           int gift, String name, int category,boolean isUnLock,
                           boolean isGif,boolean isFinish,boolean isShouldHideAsReward,boolean isPlayVideo) {
        this.lineWorkId = lineWorkId;
        this.filename = filename;
        this.offlineWorkId = offlineWorkId;
        this.isforsale = isforsale;
        this.gift = gift;
        this.name = name;
        this.category = category;
        this.isUnLock = isUnLock;
        this.isGif =isGif;
        this.isFinish = isFinish;
        this.isShouldHideAsReward = isShouldHideAsReward;
        this.isPlayVideo = isPlayVideo;

    }

    /**
     * No-argument constructor that Jackson can use to create the object before filling fields;
     * every field starts as null, 0 or false.
     */
    public UserOfflineWork() {
    }

    public Long getLineWorkId() {
        return this.lineWorkId;
    }

    public void setLineWorkId(Long lineWorkId) {
        this.lineWorkId = lineWorkId;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getOfflineWorkId() {
        return this.offlineWorkId;
    }

    public void setOfflineWorkId(String offlineWorkId) {
        this.offlineWorkId = offlineWorkId;
    }

    public boolean getIsforsale() {
        return this.isforsale;
    }

    public void setIsforsale(boolean isforsale) {
        this.isforsale = isforsale;
    }

    public int getGift() {
        return this.gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean getIsUnLock() {
        return this.isUnLock;
    }

    public void setIsUnLock(boolean isUnLock) {
        this.isUnLock = isUnLock;
    }

    /**
     * isGif/setGif and getIsGif/setIsGif read and write the same field, so either pair can be used
     * and they always agree.
     */
    public boolean isGif() {
        return this.isGif;
    }

    public void setGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean getIsGif() {
        return this.isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    /**
     * isFinish/setFinish and getIsFinish/setIsFinish likewise share one field.
     */
    public boolean isFinish() {
        return this.isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean getIsShouldHideAsReward() {
        return this.isShouldHideAsReward;
    }

    public void setIsShouldHideAsReward(boolean isShouldHideAsReward) {
        this.isShouldHideAsReward = isShouldHideAsReward;
    }

    public boolean getIsPlayVideo() {
        return this.isPlayVideo;
    }

    public void setIsPlayVideo(boolean isPlayVideo) {
        this.isPlayVideo = isPlayVideo;
    }
}
