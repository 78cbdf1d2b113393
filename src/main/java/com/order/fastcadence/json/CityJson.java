/*
 * Holds one city's id, name and sort value. Being Serializable, it can ride in an Intent or be
 * kept by an object store such as SharedPreUtil.
 */
package com.order.fastcadence.json;

import java.io.Serializable;

/**
 * The city the lists are loaded for.
 */
public class CityJson implements Serializable {
    private int id;
    private String name;
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
