/*
 * Holds a mall's id, name and image string, each set once in the constructor and possibly null.
 */
package com.talratia.qataridiscount.model;

public class Mall {

    private final Integer id;
    private final String name;
    private final String image;

    public Mall(Integer id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
