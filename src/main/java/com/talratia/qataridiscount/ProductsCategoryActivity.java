/*
 * Shows four product category tiles (electronics, department store, food, others), one of which is
 * marked selected at a time. The chosen tile gets setSelected(true) and white label text; the
 * other three get setSelected(false) and colorPrimary text. Electronics starts selected.
 * Department, food and others change the selection through inline lambdas that write all eight
 * views. Electronics uses ProductsCategoryClickListener, which is constructed with the activity
 * and the same eight views.
 */
package com.talratia.qataridiscount;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class ProductsCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_category);
        initToolbar();
        initializeVariables();
    }

    private void initializeVariables() {
        final LinearLayout electronics = findViewById(R.id.p_electronics);
        final LinearLayout department = findViewById(R.id.p_department_store);
        final LinearLayout food = findViewById(R.id.p_food);
        final LinearLayout others = findViewById(R.id.p_others);

        final TextView tvElectronics = findViewById(R.id.tv_electronics);
        final TextView tvDepartment = findViewById(R.id.tv_department);
        final TextView tvFood = findViewById(R.id.tv_food);
        final TextView tvOthers = findViewById(R.id.tv_others);

        // Only the electronics tile and label are set here. The other tiles keep their state and
        // text colors from the layout until a tile is tapped.
        electronics.setSelected(true);
        tvElectronics.setTextColor(ContextCompat.getColor(this, R.color.white));

        // Unlike the other three tiles, electronics gets a separate listener object, which
        // receives the activity and all eight views.
        electronics.setOnClickListener(new ProductsCategoryClickListener(this, electronics, department, food, others, tvElectronics, tvDepartment, tvFood, tvOthers));

        // Each lambda sets every tile and label, not just the tapped one, so a tap fully replaces
        // the previous selection whichever tile held it.
        department.setOnClickListener(view -> {
            department.setSelected(true);
            electronics.setSelected(false);
            food.setSelected(false);
            others.setSelected(false);

            tvElectronics.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvDepartment.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFood.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvOthers.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        });

        food.setOnClickListener(view -> {
            food.setSelected(true);
            electronics.setSelected(false);
            department.setSelected(false);
            others.setSelected(false);

            tvElectronics.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvDepartment.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvFood.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvOthers.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        });

        others.setOnClickListener(view -> {
            others.setSelected(true);
            electronics.setSelected(false);
            food.setSelected(false);
            department.setSelected(false);

            tvElectronics.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvDepartment.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvFood.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvOthers.setTextColor(ContextCompat.getColor(this, R.color.white));
        });
    }

    /**
     * Applies the electronics selection to the views passed in, with the same pattern as the
     * lambdas above. Its view parameter is not read. It is public, so it can be called from
     * outside this activity.
     */
    public void selectElectronics(LinearLayout electronics, LinearLayout department, LinearLayout food, LinearLayout others, TextView tvElectronics, TextView tvDepartment, TextView tvFood, TextView tvOthers, View view) {
        electronics.setSelected(true);
        department.setSelected(false);
        food.setSelected(false);
        others.setSelected(false);

        tvElectronics.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvDepartment.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvFood.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvOthers.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.products);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
