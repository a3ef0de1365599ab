/*
 * Feeds a list-type widget with currency rows, each showing a country code, a name and a flag
 * drawable. The flag for row i comes from flags[i], so the flags array must line up with the
 * currency list and be at least as long. When a view is offered for reuse it is kept, and only its
 * text and image are reset.
 */
package com.talratia.qataridiscount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.model.Currency;

import java.util.List;

public class CurrencyListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Currency> currencies;
    private final int[] flags;

    public CurrencyListAdapter(Context context, List<Currency> currencies , int[] flags) {

        this.context = context;
        this.currencies = currencies;
        this.flags = flags;
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so a click handler must look up
     * the chosen currency by position in its own list.
     */
    @Nullable
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_currency_list, parent, false);

        }
        TextView currencyCode = view.findViewById(R.id.currency_code);
        TextView currencyName = view.findViewById(R.id.currency_name);
        ImageView flag = view.findViewById(R.id.flag);

        currencyCode.setText(currencies.get(position).getCountryCode());
        currencyName.setText(currencies.get(position).getName());
        flag.setImageResource(flags[position]);
        return view;
    }
}
