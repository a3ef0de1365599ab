package com.talratia.qataridiscount.model;

/**
 * One image URL of an offer and its position among the offer's images.
 */
public class Image {

    private final String image;
    private int index;

    public Image(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
