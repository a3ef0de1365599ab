package com.talratia.qataridiscount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.talratia.qataridiscount.constants.Constants;
import com.talratia.qataridiscount.utils.AppOpenManager;
import com.talratia.qataridiscount.utils.CustomDialog;
import com.talratia.qataridiscount.utils.Tools;

import java.util.Locale;

/**
 * Splash screen. After a one second delay it routes to the language picker, the main screen, or an
 * offline snackbar, depending on the saved language, network state and whether an app-open ad is
 * showing.
 */
public class SplashActivity extends AppCompatActivity {
    private String lang;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView so the layout inflates with strings in the saved
        // language. It also fills lang, which goToMainActivity reads.
        getLocale();
        // requestWindowFeature only works before content is added, so this call must stay ahead of
        // setContentView.
        hideSystemUI();
        setContentView(R.layout.activity_splash);
    }
    public void hideSystemUI() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                // Lay out behind the system bars and hide the status bar
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    /**
     * The order of checks matters. With no saved language the picker opens even when offline. With
     * network and a language set but an ad showing, nothing starts on this pass; the next onResume
     * checks again. The splash finishes once it has moved on, so Back does not land on it.
     */
    private void goToMainActivity() {
        handler.postDelayed(() -> {
            if (Tools.isNetworkAvailable(this) && !lang.equals("") && !AppOpenManager.isShowingAd){
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }else if(lang.equals("")){
                startActivity(new Intent(this,SelectLanguageActivity.class));
                finish();
            }else if (!Tools.isNetworkAvailable(this)){
                RelativeLayout mainView = findViewById(R.id.splash_lyt);
                Snackbar snackbar = new CustomDialog().showSnackbar(this,mainView,Snackbar.LENGTH_INDEFINITE);
                View view = snackbar.getView();
                Button connect = view.findViewById(R.id.sb_connect);
                TextView tv = view.findViewById(R.id.sb_text);
                tv.setText(R.string.no_internet);
                connect.setText(R.string.connect);
                // Network is checked again at click time. If still offline, system settings opens
                // and the snackbar is dismissed, and returning here triggers onResume and a fresh
                // check.
                connect.setOnClickListener(view1 -> {
                    if (Tools.isNetworkAvailable(this)){
                        startActivity(new Intent(this,MainActivity.class));
                        finish();
                    }else {
                        Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(dialogIntent);
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }

        }, 1000L);

    }


    /**
     * This runs on every return to the screen, such as from settings or after an ad, and each call
     * posts a new delayed check; onPause cancels one still pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        goToMainActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Reads the saved language code, or "" when none is saved. It then applies it as the default
     * locale and to the base context resources.
     */
    private void getLocale() {
        SharedPreferences preferences = getSharedPreferences(Constants.SETTINGS, Context.MODE_PRIVATE);
        lang = preferences.getString("lang", "");
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.setLocale(myLocale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
