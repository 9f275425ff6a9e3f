/*
 * A greenDAO entity with one row of USER_COLOR_PROPERTY per user work, written and read through
 * its getters, setters and full constructor by UserColorPropertyDao.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A user's work: the template it was made from (originalFilePath, "finish" appended once saved),
 * the painted cells as JSON, the click order as JSON, and the sale flag, owner and id of the
 * template.
 */
@Entity
public class UserColorProperty {

    /**
     * A null id marks an object that has not been saved. On insert SQLite assigns the next id and
     * the DAO stores it back through setId.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * The two booleans default to false and map to NOT NULL columns holding 1 or 0. Any String
     * field may be null and is then stored as NULL.
     */
    private boolean isOnLine;

    private String originalFilePath;

    private String colorJson;

    private boolean isSale;

    private String owner;

    private String bitmapId;

    private String clickJson;

    /**
     * Arguments follow the column order. UserColorPropertyDao.readEntity calls this constructor to
     * build an object from a cursor row.
     */
    public UserColorProperty(Long id, boolean isOnLine, String originalFilePath, String colorJson,
                             boolean isSale, String owner, String bitmapId, String clickJson) {
        this.id = id;
        this.isOnLine = isOnLine;
        this.originalFilePath = originalFilePath;
        this.colorJson = colorJson;
        this.isSale = isSale;
        this.owner = owner;
        this.bitmapId = bitmapId;
        this.clickJson = clickJson;
    }

    /**
     * For new works. It passes a null id, so the first insert assigns one.
     */
    public UserColorProperty(boolean isOnLine, String originalFilePath, String colorJson,
                             boolean isSale, String owner, String bitmapId, String clickJson) {
        this(null, isOnLine, originalFilePath, colorJson, isSale, owner, bitmapId, clickJson);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * UserColorPropertyDao calls the getIs and setIs names of the boolean fields, so renaming them
     * breaks the DAO.
     */
    public boolean getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getColorJson() {
        return colorJson;
    }

    public void setColorJson(String colorJson) {
        this.colorJson = colorJson;
    }

    public boolean getIsSale() {
        return isSale;
    }

    public void setIsSale(boolean isSale) {
        this.isSale = isSale;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(String bitmapId) {
        this.bitmapId = bitmapId;
    }

    public String getClickJson() {
        return clickJson;
    }

    public void setClickJson(String clickJson) {
        this.clickJson = clickJson;
    }
}
