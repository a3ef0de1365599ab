/*
 * Declares the Retrofit endpoints: paged offer lists, optionally filtered by a category id, plus
 * currency and metal-rate lists. Each method returns a Call that the caller must enqueue or
 * execute.
 */
package com.talratia.qataridiscount.api;

import com.talratia.qataridiscount.constants.Constants;
import com.talratia.qataridiscount.model.Currency;
import com.talratia.qataridiscount.model.Metal;
import com.talratia.qataridiscount.model.Offer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {

    @GET(Constants.ALL_OFFERS)
    Call<List<Offer>> getOfferList(@Query("per_page") int perPage, @Query("page") int pageNo);

    /**
     * Same path as getOfferList with categories added, so the request carries _embed from the path
     * plus per_page, page and categories.
     */
    @GET(Constants.ALL_OFFERS)
    Call<List<Offer>> getMallOfferList(@Query("per_page") int perPage, @Query("page") int pageNo, @Query("categories") int mallId);

    @GET(Constants.CURRENCY_RATES)
    Call<List<Currency>> getCurrencyRates();

    @GET(Constants.CURRENCY_RATES_AR)
    Call<List<Currency>> getCurrencyRatesAr();

    @GET(Constants.GOLD_RATES)
    Call<List<Metal>> getGoldRates();
}
