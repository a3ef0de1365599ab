/*
 * Converts amounts between a default currency and one chosen foreign currency, and lists the
 * default amount converted into every currency. Rates are fetched once from the REST API, from the
 * Arabic or the default endpoint depending on MainActivity.lang. Only a successful response fills
 * currencies and builds the screen in initializeVariables, so until then no converter views are
 * wired up. Two text watchers keep the paired fields in step using the rate at the static index,
 * which the currency dialog changes. The list below is rebuilt with a new adapter whenever the
 * convert button is pressed or a currency is picked.
 */
package com.talratia.qataridiscount;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talratia.qataridiscount.adapter.CurrencyListAdapter;
import com.talratia.qataridiscount.adapter.CurrencyRvListAdapter;
import com.talratia.qataridiscount.api.RestApiClient;
import com.talratia.qataridiscount.model.Currency;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyExchangeActivity extends AppCompatActivity {

    /**
     * Filled by loadData and matched to flags by position, since the dialog shows flags[position]
     * for currencies.get(position).
     */
    private final List<Currency> currencies = new ArrayList<>();
    /**
     * Three flag drawables, indexed by currency position.
     */
    private final int[] flags = {R.drawable.ic_flag_india,R.drawable.ic_flag_pakistan,R.drawable.ic_flag_sri_lanka};
    private CurrencyRvListAdapter adapter;
    private EditText etCurrencyDefault,etCurrencyRequest;
    private DecimalFormat dcf;
    private ImageView currencyFlagRequest;
    private TextView tvCurrencyRequest;
    /**
     * Each flag is set by its field's focus listener. A watcher acts only while its own field has
     * focus, so the setText it makes on the other field does not bounce back into a second
     * conversion.
     */
    private boolean isDefault;
    private boolean isRequest;
    private RecyclerView mRecyclerView;

    //Facebook Ads
    private com.facebook.ads.AdView fbAdView;

    //AdMob Ads
    private AdView adView;
    private LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_exchange);

        // The rate request starts first, but the converter views are wired up only in its success
        // callback.
        loadData();
        initToolbar();
        loadAdmobAds();
        loadFbAds();
    }

    private void initializeVariables(){
        // Resets the shared static selection to the first currency, matching the code and flag set
        // below.
        index = 0;
        // Two decimal places, for example 22.8765 is shown as 22.88, in Latin digits so that the
        // watchers can read the fields back whatever the device language.
        dcf = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(new Locale("en")));

        Date date = new Date();
        SimpleDateFormat hdf = new SimpleDateFormat("EEE, dd-MMM-yyyy",new Locale("en"));
        etCurrencyDefault = findViewById(R.id.et_currency_default);
        etCurrencyRequest = findViewById(R.id.et_currency_req);
        currencyFlagRequest = findViewById(R.id.currency_flag_req);
        tvCurrencyRequest = findViewById(R.id.currency_code_req);
        TextView tvLastUpdate = findViewById(R.id.text_last_update);
        TextView defaultCurrency = findViewById(R.id.currency_code_default);
        // Needs at least one currency, because one unit of the default currency is shown as this
        // first rate.
        String reqCurrencyAmount = dcf.format(currencies.get(0).getRate());
        String last_update = getString(R.string.last_update)+" "+hdf.format(date);
        defaultCurrency.setText(R.string.default_currency);
        tvLastUpdate.setText(last_update);
        tvCurrencyRequest.setText(currencies.get(0).getCountryCode());
        // Same drawable as flags[0], which belongs to the first currency.
        currencyFlagRequest.setImageResource(R.drawable.ic_flag_india);
        // Set before the watchers are attached below, so neither watcher fires for these starting
        // values.
        etCurrencyDefault.setText("1");
        etCurrencyRequest.setText(reqCurrencyAmount);

        etCurrencyDefault.addTextChangedListener(et_default_watcher);
        etCurrencyRequest.addTextChangedListener(et_req_watcher);
        etCurrencyDefault.setOnFocusChangeListener((v, hasFocus) -> isDefault = hasFocus);
        etCurrencyRequest.setOnFocusChangeListener((v, hasFocus) -> isRequest = hasFocus);

        ImageView currencyDialogBtn = findViewById(R.id.change_currency_dialog);
        currencyDialogBtn.setOnClickListener(v -> currencyDialog());

        //RecyclerView
        mRecyclerView = findViewById(R.id.rv_money_exchange_list);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // An empty field, or one holding only a decimal point, counts as 1.00 here. The watchers
        // treat it as 0.00.
        Double number = Double.parseDouble(etCurrencyDefault.getText().toString().matches("\\.?") ? "1.00" : etCurrencyDefault.getText().toString());
        adapter = new CurrencyRvListAdapter(this,currencies,flags,number);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        Button convert = findViewById(R.id.btn_currency_convert);
        // Reads the field at click time and swaps in a new adapter, so the list reflects the
        // amount currently entered.
        convert.setOnClickListener(v -> {
            Double mNumber = Double.parseDouble(etCurrencyDefault.getText().toString().matches("\\.?") ? "1.00" : etCurrencyDefault.getText().toString());
            adapter = new CurrencyRvListAdapter(this,currencies,flags,mNumber);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.money_exchange);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    TextWatcher et_default_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The request amount is the rate times the default amount; for example, a rate of 22.5
            // and an entry of 2 give 45.00. An empty field or a lone decimal point counts as 0.00.
            if(isDefault) {
                Double requestCurrencyRate = currencies.get(index).getRate();
                String defaultCurrencyText = (etCurrencyDefault.getText().toString().matches("\\.?") ? "0.00" : etCurrencyDefault.getText().toString());
                Double defaultCurrencyValue = Double.parseDouble(defaultCurrencyText);
                Double result = requestCurrencyRate * defaultCurrencyValue;
                String setValue = dcf.format(result);
                etCurrencyRequest.setText(setValue);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    TextWatcher et_req_watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(isRequest){
                Double requestCurrencyRate = currencies.get(index).getRate();
                String reqCurrencyText = (etCurrencyRequest.getText().toString().matches("\\.?") ? "0.00" : etCurrencyRequest.getText().toString());
                Double reqCurrencyValue = Double.parseDouble(reqCurrencyText);
                // A zero or empty request amount sets the default field to 0.00 without dividing.
                if(reqCurrencyValue.equals(0.0)){
                    etCurrencyDefault.setText("0.00");
                } else {
                    // The default amount is the request amount divided by the rate; for example,
                    // 45 at a rate of 22.5 gives 2.00.
                    Double result = reqCurrencyValue / requestCurrencyRate;
                    String setValue = dcf.format(result);
                    etCurrencyDefault.setText(setValue);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void loadData(){
        // A language of "ar" selects the Arabic rates endpoint and any other value the default
        // one. Both callbacks handle the result the same way.
        if(MainActivity.lang.equals("ar")){
            RestApiClient.getApiClient().getCurrencyRatesAr().enqueue(new Callback<List<Currency>>() {
                @Override
                public void onResponse(Call<List<Currency>> call, Response<List<Currency>> response) {
                    if(response.isSuccessful()){
                        List<Currency> list = response.body();
                        currencies.addAll(list);
                        // Runs on each successful response, and loadData itself is called once,
                        // from onCreate.
                        initializeVariables();
                    }
                }

                @Override
                public void onFailure(Call<List<Currency>> call, Throwable t) {

                }
            });
        } else {
            RestApiClient.getApiClient().getCurrencyRates().enqueue(new Callback<List<Currency>>() {
                @Override
                public void onResponse(Call<List<Currency>> call, Response<List<Currency>> response) {
                    if(response.isSuccessful()){
                        List<Currency> list = response.body();
                        currencies.addAll(list);
                        initializeVariables();
                    }
                }

                @Override
                public void onFailure(Call<List<Currency>> call, Throwable t) {

                }
            });
        }
    }

    private void loadAdmobAds(){
        adLayout = findViewById(R.id.banner_ad);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adView.setAdSize(getAdSize());

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A refresh reports another load; the banner is already in its slot then.
                if (adView.getParent() == null) {
                    adLayout.addView(adView);
                }
            }
        });
    }

    private void loadFbAds(){
        LinearLayout mAdContainer = findViewById(R.id.rectangle_banner_ad);
        // Facebook medium rectangle, 250 dp high, in its own container.
        fbAdView = new com.facebook.ads.AdView(this, getString(R.string.fb_medium_rectangle), AdSize.RECTANGLE_HEIGHT_250);
        fbAdView.loadAd();
        mAdContainer.addView(fbAdView);
    }

    private com.google.android.gms.ads.AdSize getAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels/density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fbAdView!=null){
            fbAdView.destroy();
        }
        if(adView!=null){
            adView.destroy();
        }
    }

    /**
     * The selected position in currencies, read by the watchers and the dialog. Static, so each
     * new screen sets it back to the first currency, the one it shows, in initializeVariables.
     */
    public static int index;

    /**
     * Shows the currency list in an untitled, cancelable dialog. Picking a row sets index to that
     * position, updates the flag, code and request amount from the default field, rebuilds the
     * list adapter and closes the dialog. Cancelling the dialog changes nothing.
     */
    public void currencyDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.currency_dialog);

        ListView lvCurrency = dialog.findViewById(R.id.currency_list_view);

        CurrencyListAdapter currencyListAdapter = new CurrencyListAdapter(this,currencies,flags);
        lvCurrency.setAdapter(currencyListAdapter);

        lvCurrency.setOnItemClickListener((parent, view, position, id) -> {
            index = position;
            currencyFlagRequest.setImageResource(flags[position]);
            // An empty default field counts as 1.00 here. For example, 3 in the default field with
            // a picked rate of 80 gives 240.00 in the request field, and that field's watcher
            // stays idle unless the field has focus.
            Double number = Double.parseDouble(etCurrencyDefault.getText().toString().matches("\\.?") ? "1.00" : etCurrencyDefault.getText().toString());
            Double result = number * currencies.get(index).getRate();
            String setValue = dcf.format(result);
            etCurrencyRequest.setText(setValue);
            tvCurrencyRequest.setText(currencies.get(index).getCountryCode());

            Double listAmount = Double.parseDouble(etCurrencyDefault.getText().toString().matches("\\.?") ? "1.00" : etCurrencyDefault.getText().toString());
            adapter = new CurrencyRvListAdapter(this,currencies,flags,listAmount);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            dialog.dismiss();
        });

        dialog.show();

    }

}
