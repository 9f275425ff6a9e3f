package com.obtetro.sandboxdemo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@SuppressWarnings("all")
@Entity
public class PageBean {

    @Id(autoincrement = true)
    private Long pageBeanId;

    @JsonProperty("id")
    private int pageId;

    private String name;

    private String thumbnailUrl;

    private String contentUrl;

    private String activeTime;

    private boolean isPreset;

    private boolean forSale;

    private boolean isNew;


    private int sequence;

    private String owner;

    private String voxelUrl;

    private String gifUrl;

    private int gift;

    private boolean isUnLock;

    private int categoryId;

    private String categoryName;

    private boolean isPlayVideo;

    @JsonProperty("category")
    @Transient
    private CategoryBean category;

    @Generated(hash = 1055346392)
    public PageBean(Long pageBeanId, int pageId, String name, String thumbnailUrl,
                    String contentUrl, String activeTime, boolean isPreset, boolean forSale,
                    boolean isNew, int sequence, String owner, String voxelUrl, String gifUrl,
                    int gift, boolean isUnLock, int categoryId, String categoryName,
                    boolean isPlayVideo) {
        this.pageBeanId = pageBeanId;
        this.pageId = pageId;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.contentUrl = contentUrl;
        this.activeTime = activeTime;
        this.isPreset = isPreset;
        this.forSale = forSale;
        this.isNew = isNew;
        this.sequence = sequence;
        this.owner = owner;
        this.voxelUrl = voxelUrl;
        this.gifUrl = gifUrl;
        this.gift = gift;
        this.isUnLock = isUnLock;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isPlayVideo = isPlayVideo;
    }

    @Generated(hash = 1127987732)
    public PageBean() {
    }

    public Long getPageBeanId() {
        return pageBeanId;
    }

    public void setPageBeanId(Long pageBeanId) {
        this.pageBeanId = pageBeanId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public boolean getIsPreset() {
        return isPreset;
    }

    public void setIsPreset(boolean isPreset) {
        this.isPreset = isPreset;
    }

    public boolean getForSale() {
        return forSale;
    }

    public void setForSale(boolean forSale) {
        this.forSale = forSale;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getVoxelUrl() {
        return voxelUrl;
    }

    public void setVoxelUrl(String voxelUrl) {
        this.voxelUrl = voxelUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public boolean getIsUnLock() {
        return isUnLock;
    }

    public void setIsUnLock(boolean isUnLock) {
        this.isUnLock = isUnLock;
    }

    public int getCategoryId() {
        if (getCategory() != null) return getCategory().getId();
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        if (getCategory() != null) this.categoryId = getCategory().getId();
        else this.categoryId = categoryId;
    }

    public String getCategoryName() {
        if (getCategory() != null) return getCategory().getName();
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        if (getCategory() != null) this.categoryName = getCategory().getName();
        else this.categoryName = categoryName;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public boolean getIsPlayVideo() {
        return isPlayVideo;
    }

    public void setIsPlayVideo(boolean isPlayVideo) {
        this.isPlayVideo = isPlayVideo;
    }
}
