/*
 * A greenDAO entity holding one themed page's name, file name, theme number, finished flag and two
 * JSON strings. The constructors and accessors only store and return these fields and do no
 * checks.
 */
package com.obtetro.sandboxdemo.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One page of a theme series (themeId 1 candy, 2 cat) and its saved coloring progress.
 */
@Entity
public class ThemeBean {

    /**
     * The key is autoincrement, so a null id marks an entity that has not been stored, and the
     * database assigns the next row id on insert.
     */
    @Id(autoincrement = true)
    private Long id;

    private String name;

    private String fileName;

    private int themeId;

    private boolean isFinish;

    /**
     * Kept as raw text. Nothing here parses or checks it, so any string, including null, is stored
     * as given, and the same holds for clickJson.
     */
    private String colorJson;

    private String clickJson;

    public ThemeBean(Long id, String name, String fileName, int themeId, boolean isFinish,
                     String colorJson, String clickJson) {
        this.id = id;
        this.name = name;
        this.fileName = fileName;
        this.themeId = themeId;
        this.isFinish = isFinish;
        this.colorJson = colorJson;
        this.clickJson = clickJson;
    }

    /**
     * Builds a new, unsaved entity. Passing a null id leaves the key to the autoincrement column
     * when the entity is inserted.
     */
    public ThemeBean(String name, String fileName, int themeId, boolean isFinish,
                     String colorJson, String clickJson) {
        this(null, name, fileName, themeId, isFinish, colorJson, clickJson);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public String getColorJson() {
        return colorJson;
    }

    public void setColorJson(String colorJson) {
        this.colorJson = colorJson;
    }

    public String getClickJson() {
        return clickJson;
    }

    public void setClickJson(String clickJson) {
        this.clickJson = clickJson;
    }
}
