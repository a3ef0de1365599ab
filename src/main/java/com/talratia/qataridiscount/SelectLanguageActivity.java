/*
 * Fills the list from CustomDialog.langListAdapter and maps a tapped position straight into
 * LANG_CODES, so the adapter rows and that array must stay in the same order.
 */
package com.talratia.qataridiscount;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talratia.qataridiscount.utils.CustomDialog;

/**
 * First-run language list. A pick saves the language and goes on through the splash screen.
 */
public class SelectLanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        ListView langList = findViewById(R.id.lang_list_view);
        langList.setAdapter(CustomDialog.langListAdapter(this));
        // The activity is not finished here; changeLanguage starts the splash screen with a
        // cleared task, which removes it.
        langList.setOnItemClickListener((parent, view, position, id) ->
                CustomDialog.changeLanguage(this, CustomDialog.LANG_CODES[position]));
    }
}
