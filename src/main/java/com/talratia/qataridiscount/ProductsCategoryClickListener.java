/*
 * Forwards a click to the activity's selectElectronics method. It passes four layouts and four
 * text views fixed at construction, plus the view that was clicked. One listener instance can
 * therefore be attached to a view and later hand the whole group over in a single call.
 */
package com.talratia.qataridiscount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ProductsCategoryClickListener implements View.OnClickListener {
    public final ProductsCategoryActivity activity;
    public final LinearLayout electronics;
    public final LinearLayout department;
    public final LinearLayout food;
    public final LinearLayout others;
    public final TextView tvElectronics;
    public final TextView tvDepartment;
    public final TextView tvFood;
    public final TextView tvOthers;

    public ProductsCategoryClickListener(ProductsCategoryActivity activity, LinearLayout electronics, LinearLayout department, LinearLayout food, LinearLayout others, TextView tvElectronics, TextView tvDepartment, TextView tvFood, TextView tvOthers) {
        this.activity = activity;
        this.electronics = electronics;
        this.department = department;
        this.food = food;
        this.others = others;
        this.tvElectronics = tvElectronics;
        this.tvDepartment = tvDepartment;
        this.tvFood = tvFood;
        this.tvOthers = tvOthers;
    }

    @Override
    public final void onClick(View view) {
        // The arguments keep the constructor's order, with layouts first, then their text views,
        // and the clicked view last.
        this.activity.selectElectronics(this.electronics, this.department, this.food, this.others, this.tvElectronics, this.tvDepartment, this.tvFood, this.tvOthers, view);
    }
}
