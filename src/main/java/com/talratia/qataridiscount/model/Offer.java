/*
 * Gson fills these fields from a post's JSON object by the SerializedName keys, and any key
 * missing from the JSON leaves its field null, so every getter may return null. Title, content and
 * excerpt come as objects whose rendered string holds HTML, read through Rendered. Only the term
 * names inside the embedded data are mapped.
 */
package com.talratia.qataridiscount.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One WordPress post read with _embed. end_date and mall_image are custom fields of the post.
 */
public class Offer {

    @SerializedName("id")
    private Integer id;
    @SerializedName("date")
    private String date;
    @SerializedName("title")
    private Rendered title;
    @SerializedName("content")
    private Rendered content;
    @SerializedName("excerpt")
    private Rendered excerpt;
    /**
     * Gson replaces this list when the key is present; it stays null otherwise.
     */
    @SerializedName("categories")
    private List<Integer> categories = null;
    /**
     * wp:term is an array of arrays, one inner list of terms per taxonomy, which is why the type
     * is a list of lists.
     */
    @SerializedName("_embedded")
    private Embedded embedded;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("mall_image")
    private String mallImage;

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public Rendered getExcerpt() {
        return excerpt;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMallImage() {
        return mallImage;
    }

    public static class Rendered {

        @SerializedName("rendered")
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    public static class Embedded {

        @SerializedName("wp:term")
        private List<List<WpTerm>> wpTerm = null;

        public List<List<WpTerm>> getWpTerm() {
            return wpTerm;
        }
    }

    public static class WpTerm {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
