/*
 * Builds one Retrofit instance lazily on first use, with the base URL and Gson JSON conversion,
 * then creates a new API proxy from it on every call.
 */
package com.talratia.qataridiscount.api;

import com.talratia.qataridiscount.constants.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiClient {

    public static Retrofit retrofit;

    public static API getApiClient() {

        if (retrofit == null) {

            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(API.class);
    }
}
