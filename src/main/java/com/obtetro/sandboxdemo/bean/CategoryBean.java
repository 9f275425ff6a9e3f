package com.obtetro.sandboxdemo.bean;

/**
 * The "category" object of a server page ({"id": 1, "name": "..."}). Not stored; PageBean copies it
 * into its categoryId and categoryName columns.
 */
public class CategoryBean {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
