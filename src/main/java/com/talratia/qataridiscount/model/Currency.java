package com.talratia.qataridiscount.model;

import com.google.gson.annotations.SerializedName;

/**
 * One exchange rate: how much of this currency one unit of the default currency buys.
 */
public class Currency {

    @SerializedName("name")
    private String name;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("rate")
    private Double rate;

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Double getRate() {
        return rate;
    }
}
