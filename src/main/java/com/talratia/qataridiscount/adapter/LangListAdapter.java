/*
 * Fills a list-type widget with language rows, each showing a name from langList, its English name
 * from langList_en and a flag drawable, all chosen by the same position. The three arrays are
 * parallel: getCount uses langList's length, so the other two must be at least that long. Views
 * offered for reuse are kept and only rewritten.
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

public class LangListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] langList;
    private final String[] langList_en;
    private final int[] flags;

    public LangListAdapter(Context context, String[] langList,String[] langList_en , int[] flags) {

        this.context = context;
        this.langList = langList;
        this.flags = flags;
        this.langList_en = langList_en;
    }

    /**
     * getItem gives null and getItemId gives 0, so a click handler has to map its position back to
     * these arrays itself.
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
        return langList.length;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_lang_list, parent, false);

        }
        TextView langText = view.findViewById(R.id.lang_text_bold);
        TextView langText_en = view.findViewById(R.id.lang_text_normal);
        ImageView flag = view.findViewById(R.id.flag);
        langText.setText(langList[position]);
        langText_en.setText(langList_en[position]);
        flag.setImageResource(flags[position]);
        return view;
    }
}
