/*
 * Shows the current app language with its flag and the app version, and opens the
 * language-selection dialog when the language row is tapped. The language code comes from the
 * static MainActivity.lang, read once when the screen is built.
 */
package com.talratia.qataridiscount;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talratia.qataridiscount.utils.CustomDialog;
import com.talratia.qataridiscount.utils.Tools;

import java.util.Objects;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        initiateVariables();
    }

    private void initiateVariables() {
        final TextView langTxt = findViewById(R.id.lang_txt);
        final TextView langTxtMain = findViewById(R.id.lang_main_txt);
        final TextView versionNo = findViewById(R.id.ver_no);
        final ImageView flag = findViewById(R.id.flag);
        final RelativeLayout langLayout = findViewById(R.id.change_lang);

        // The code "en" shows only the English label. Any other code shows the English label and
        // the localized language label joined by " / ".
        if (MainActivity.lang.equals("en")){
            langTxtMain.setText(R.string.language_en);
        } else {
            langTxtMain.setText(getString(R.string.language_en) + " / " + getString(R.string.language));
        }
        langTxt.setText(Tools.getLang(MainActivity.lang));
        flag.setImageResource(Tools.getFlag(MainActivity.lang));

        // A new CustomDialog is created on each tap.
        langLayout.setOnClickListener(v -> new CustomDialog().langDialog(this));

        // The version text is Tools.getAppVersion's result with a leading "v".
        String version = "v" + Tools.getAppVersion(this);
        versionNo.setText(version);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
