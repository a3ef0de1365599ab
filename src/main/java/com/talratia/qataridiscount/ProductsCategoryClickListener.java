package com.talratia.qataridiscount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds four layouts and four text views so that the same set reaches the activity on every click.
 */
public final class ProductsCategoryClickListener implements View.OnClickListener {
    public final ProductsCategoryActivity activity;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final LinearLayout layout3;
    public final LinearLayout layout4;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;

    public ProductsCategoryClickListener(ProductsCategoryActivity productsCategoryActivity, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.activity = productsCategoryActivity;
        this.layout1 = linearLayout;
        this.layout2 = linearLayout2;
        this.layout3 = linearLayout3;
        this.layout4 = linearLayout4;
        this.text1 = textView;
        this.text2 = textView2;
        this.text3 = textView3;
        this.text4 = textView4;
    }

    @Override
    public final void onClick(View view) {
        // Forwards all stored views plus the clicked view to the activity. No handling happens
        // here.
        this.activity._lambda$initializeVariables$0$ProductsCategoryActivity(this.layout1, this.layout2, this.layout3, this.layout4, this.text1, this.text2, this.text3, this.text4, view);
    }
}
