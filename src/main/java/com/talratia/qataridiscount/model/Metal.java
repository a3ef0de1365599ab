/*
 * Gson model for one metal-rate entry: a currency code plus four lists, for 24- and 22-carat gold
 * and silver. Each list element carries a price per gram, ounce, kilo and tola. The JSON keys
 * differ from the field names, so @SerializedName does the mapping. The four nested classes have
 * identical fields and accessors and differ only in their type.
 */
package com.talratia.qataridiscount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Metal {

    /**
     * Stays null when the key is absent from the JSON, so callers must check it before iterating;
     * the same holds for the other three lists.
     */
    @SerializedName("gold_24carat")
    private List<Gold24carat> gold24carat = null;
    @SerializedName("gold_22carat")
    private List<Gold22carat> gold22carat = null;
    @SerializedName("silver_24carat")
    private List<Silver24carat> silver24carat = null;
    @SerializedName("silver_22carat")
    private List<Silver22carat> silver22carat = null;
    /**
     * Read from the currency_code key.
     */
    @SerializedName("currency_code")
    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it reach this object.
     */
    public List<Gold24carat> getGold24carat() {
        return gold24carat;
    }

    public void setGold24carat(List<Gold24carat> gold24carat) {
        this.gold24carat = gold24carat;
    }

    public List<Gold22carat> getGold22carat() {
        return gold22carat;
    }

    public void setGold22carat(List<Gold22carat> gold22carat) {
        this.gold22carat = gold22carat;
    }

    public List<Silver24carat> getSilver24carat() {
        return silver24carat;
    }

    public void setSilver24carat(List<Silver24carat> silver24carat) {
        this.silver24carat = silver24carat;
    }

    public List<Silver22carat> getSilver22carat() {
        return silver22carat;
    }

    public void setSilver22carat(List<Silver22carat> silver22carat) {
        this.silver22carat = silver22carat;
    }

    /**
     * Non-static inner class, so creating one with new outside Gson needs an enclosing Metal
     * instance.
     */
    public class Gold24carat {

        @SerializedName("gram")
        @Expose
        private Double gram;
        @SerializedName("ounce")
        @Expose
        private Double ounce;
        @SerializedName("kilo")
        @Expose
        private Double kilo;
        @SerializedName("tola")
        @Expose
        private Double tola;

        public Double getGram() {
            return gram;
        }

        public void setGram(Double gram) {
            this.gram = gram;
        }

        public Double getOunce() {
            return ounce;
        }

        public void setOunce(Double ounce) {
            this.ounce = ounce;
        }

        public Double getKilo() {
            return kilo;
        }

        public void setKilo(Double kilo) {
            this.kilo = kilo;
        }

        public Double getTola() {
            return tola;
        }

        public void setTola(Double tola) {
            this.tola = tola;
        }
    }

    /**
     * Same layout as Gold24carat, filled from the gold_22carat array.
     */
    public class Gold22carat {

        @SerializedName("gram")
        @Expose
        private Double gram;
        @SerializedName("ounce")
        @Expose
        private Double ounce;
        @SerializedName("kilo")
        @Expose
        private Double kilo;
        @SerializedName("tola")
        @Expose
        private Double tola;

        public Double getGram() {
            return gram;
        }

        public void setGram(Double gram) {
            this.gram = gram;
        }

        public Double getOunce() {
            return ounce;
        }

        public void setOunce(Double ounce) {
            this.ounce = ounce;
        }

        public Double getKilo() {
            return kilo;
        }

        public void setKilo(Double kilo) {
            this.kilo = kilo;
        }

        public Double getTola() {
            return tola;
        }

        public void setTola(Double tola) {
            this.tola = tola;
        }
    }

    /**
     * Same layout as Gold24carat, filled from the silver_24carat array.
     */
    public class Silver24carat {

        @SerializedName("gram")
        @Expose
        private Double gram;
        @SerializedName("ounce")
        @Expose
        private Double ounce;
        @SerializedName("kilo")
        @Expose
        private Double kilo;
        @SerializedName("tola")
        @Expose
        private Double tola;

        public Double getGram() {
            return gram;
        }

        public void setGram(Double gram) {
            this.gram = gram;
        }

        public Double getOunce() {
            return ounce;
        }

        public void setOunce(Double ounce) {
            this.ounce = ounce;
        }

        public Double getKilo() {
            return kilo;
        }

        public void setKilo(Double kilo) {
            this.kilo = kilo;
        }

        public Double getTola() {
            return tola;
        }

        public void setTola(Double tola) {
            this.tola = tola;
        }
    }

    /**
     * Same layout as Gold24carat, filled from the silver_22carat array.
     */
    public class Silver22carat {

        @SerializedName("gram")
        @Expose
        private Double gram;
        @SerializedName("ounce")
        @Expose
        private Double ounce;
        @SerializedName("kilo")
        @Expose
        private Double kilo;
        @SerializedName("tola")
        @Expose
        private Double tola;

        public Double getGram() {
            return gram;
        }

        public void setGram(Double gram) {
            this.gram = gram;
        }

        public Double getOunce() {
            return ounce;
        }

        public void setOunce(Double ounce) {
            this.ounce = ounce;
        }

        public Double getKilo() {
            return kilo;
        }

        public void setKilo(Double kilo) {
            this.kilo = kilo;
        }

        public Double getTola() {
            return tola;
        }

        public void setTola(Double tola) {
            this.tola = tola;
        }
    }
}
