package com.talratia.qataridiscount.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the image list of the offer details screen to the image viewer.
 */
public class ImageArrayUtilityClass {

    private static ImageArrayUtilityClass instance;
    private List<Object> list = new ArrayList<>();

    public static ImageArrayUtilityClass getInstance() {
        if (instance == null) {
            instance = new ImageArrayUtilityClass();
        }
        return instance;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
