/*
 * Builds the app's dialogs on the activity passed to each call. The language picker and the
 * first-run language screen share langListAdapter and changeLanguage, which keep list positions
 * aligned with LANG_CODES, save the choice and restart the app through the splash screen. The
 * share and exit confirmations act only on the positive button; the negative button just closes
 * the dialog.
 */
package com.talratia.qataridiscount.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.SplashActivity;
import com.talratia.qataridiscount.adapter.LangListAdapter;
import com.talratia.qataridiscount.constants.Constants;

/**
 * The app's dialogs: the offline snackbar, the language picker, share and exit confirmations.
 */
public class CustomDialog {

    /**
     * LANG_CODES and LANG_NAMES_EN are parallel: list row i stands for LANG_CODES[i], so a new
     * language must go into both arrays at the same index.
     */
    public static final String[] LANG_CODES = {"en", "ar", "ta", "ml"};
    private static final String[] LANG_NAMES_EN = {"English", "Arabic", "Tamil", "Malayalam"};

    /**
     * The caller fills the snackbar's sb_text and sb_connect views and shows it.
     */
    public Snackbar showSnackbar(Activity activity, View view, int duration) {
        // The snackbar's own text is left empty; the custom layout is inserted at child index 0 so
        // it comes before the snackbar's built-in views.
        Snackbar snackbar = Snackbar.make(view, "", duration);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.addView(activity.getLayoutInflater().inflate(R.layout.custom_snackbar, layout, false), 0);
        return snackbar;
    }

    public void langDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // A window feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lang_dialog);
        ListView langList = dialog.findViewById(R.id.lang_list_view);
        langList.setAdapter(langListAdapter(activity));
        langList.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            // The dialog is dismissed before changeLanguage clears the task, so it is not left on
            // a finishing activity.
            changeLanguage(activity, LANG_CODES[position]);
        });
        dialog.show();
    }

    public static LangListAdapter langListAdapter(Context context) {
        String[] names = new String[LANG_CODES.length];
        int[] flags = new int[LANG_CODES.length];
        for (int i = 0; i < LANG_CODES.length; i++) {
            // Names and flags come from Tools for each code in LANG_CODES order, while the English
            // names come from LANG_NAMES_EN at the same index.
            names[i] = Tools.getLang(LANG_CODES[i]);
            flags[i] = Tools.getFlag(LANG_CODES[i]);
        }
        return new LangListAdapter(context, names, LANG_NAMES_EN, flags);
    }

    /**
     * Saves the language and starts the app again from the splash screen, which applies it.
     */
    public static void changeLanguage(Activity activity, String lang) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the restarted app already sees the new value.
        activity.getSharedPreferences(Constants.SETTINGS, Context.MODE_PRIVATE)
                .edit().putString("lang", lang).apply();
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, leaving
        // the splash screen alone on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void shareDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.share_app)
                .setMessage(R.string.share_app_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> Tools.shareAction(activity))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public void exitDialog(Activity activity) {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> activity.finishAffinity())
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
