/*
 * Holds the server base URL, the endpoint paths resolved against it, and numeric settings for
 * paging, ads and prompts.
 */
package com.talratia.qataridiscount.constants;

public class Constants {

    public static final String BASE_URL = "http://api.example";

    /**
     * _embed is written into the path itself, so every offer request, paged or filtered, asks for
     * the embedded term data the adapter reads for the category name.
     */
    public static final String ALL_OFFERS = "/wp-json/wp/v2/posts?_embed";
    public static final String CURRENCY_RATES = "/exchange/currency.json";
    public static final String CURRENCY_RATES_AR = "/exchange/currency_ar.json";
    public static final String GOLD_RATES = "/exchange/metalrates.json";
    public static final String SETTINGS = "setting";
    public static final int PER_PAGE = 12;
    public static final int ITEMS_PER_AD = 6;
    public static final int DAYS_UNTIL_PROMPT = 3;
    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    public static final int INTS_AD_DELAY_COUNT = 2;
    public static final int FB_INTS_AD_DELAY_COUNT = 1;
}
