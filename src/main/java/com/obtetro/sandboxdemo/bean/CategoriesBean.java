/*
 * A greenDAO entity with one row per category, built through this all-fields constructor and
 * changed through the setters.
 */
package com.obtetro.sandboxdemo.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A library category: its server name, its localized name and its place in the tab order.
 */
@Entity
public class CategoriesBean {

    /**
     * A boxed Long so it can be null, which lets SQLite assign the row id when a new category is
     * inserted.
     */
    @Id
    private Long id;

    private String name;

    private String localName;

    /**
     * The sort key that places the category among the library tabs. It is stored as given, so
     * nothing here rejects two categories with the same value.
     */
    private int sequence;

    public CategoriesBean(Long id, String name, String localName, int sequence) {
        this.id = id;
        this.name = name;
        this.localName = localName;
        this.sequence = sequence;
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

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
