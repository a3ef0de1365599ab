/*
 * Lists exchange rates in a RecyclerView, with one row per Currency. Each row shows a flag, a
 * code-and-name label, the rate per one unit of the default currency, and that rate multiplied by
 * a fixed amount. The amount arrives through the constructor and cannot change, so showing a new
 * amount means building a new adapter. Flags are matched by position, so the flags array must be
 * at least as long as the list.
 */
package com.talratia.qataridiscount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.model.Currency;

import java.text.DecimalFormat;
import java.util.List;

public class CurrencyRvListAdapter extends RecyclerView.Adapter<CurrencyRvListAdapter.CurrencyViewHolder> {
    private final Context context;
    private final List<Currency> currencies;
    private final int[] flags;
    /**
     * Must not be null, because it is unboxed for the multiplication in onBindViewHolder.
     */
    private final Double multi;

    public CurrencyRvListAdapter(Context context, List<Currency> currencies , int[] flags, Double multi) {

        this.context = context;
        this.currencies = currencies;
        this.flags = flags;
        this.multi = multi;
    }

    @NonNull
    @Override
    public CurrencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_money_exchange,parent,false);
        return new CurrencyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrencyViewHolder holder, int position) {
        Currency currency = currencies.get(position);
        // The pattern 0.0000 always shows four decimals and at least one integer digit, using the
        // default locale's separator. For example, a rate of 3.64 shows as 3.6400, and 0.27468
        // rounds to 0.2747.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        String name = currency.getCountryCode()+" - "+currency.getName();
        String value2 = "1 "+context.getString(R.string.default_currency)+ " = "+decimalFormat.format(currency.getRate());
        holder.currencyName.setText(name);
        holder.currencyValue2.setText(value2);
        // Example: with multi at 100 and a rate of 0.27468, the row shows 27.4680.
        holder.currencyValue.setText(decimalFormat.format(multi * currency.getRate()));
        holder.flag.setImageResource(flags[position]);
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    public static class CurrencyViewHolder extends RecyclerView.ViewHolder{
        ImageView flag;
        TextView currencyName,currencyValue,currencyValue2;
        CurrencyViewHolder(@NonNull View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.currency_flag);
            currencyName = itemView.findViewById(R.id.currency_name);
            currencyValue = itemView.findViewById(R.id.currency_value);
            currencyValue2 = itemView.findViewById(R.id.currency_value_2);

        }
    }


}
