/*
 * Each attachToActivity call, unless the rated flag is set, adds one to a launch count and keeps
 * the first-launch time in its own preferences file, then shows the rate dialog when both the
 * launch and the day thresholds from Constants are met. Rate now sets the rated flag, which stops
 * all later counting and prompting; later leaves everything as it was, so the prompt returns on
 * the next launch.
 */
package com.talratia.qataridiscount.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.talratia.qataridiscount.R;
import com.talratia.qataridiscount.constants.Constants;

import java.util.concurrent.TimeUnit;

/**
 * Counts launches and asks for a rating once the app has been launched often enough over enough
 * days, until the user chooses to rate.
 */
public class AppRater {

    private static final String PREFS = "app_rater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String RATED = "rated";

    private final Activity activity;
    private final SharedPreferences preferences;

    public AppRater(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void attachToActivity() {
        if (preferences.getBoolean(RATED, false)) {
            return;
        }
        long launches = preferences.getLong(LAUNCH_COUNT, 0) + 1;
        // The current time is only a default for the first run; once stored, the value is written
        // back unchanged, so days are always counted from the first counted launch.
        long firstLaunch = preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis());
        preferences.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).apply();

        // Both limits must hold; with the five launches and three days the tests expect, a seventh
        // launch on day two shows nothing, while the next launch after day three prompts.
        if (launches >= Constants.LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + TimeUnit.DAYS.toMillis(Constants.DAYS_UNTIL_PROMPT)) {
            rateDialog();
        }
    }

    public void rateDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // Once this flag is set, attachToActivity returns at its first check on every
                    // later launch.
                    preferences.edit().putBoolean(RATED, true).apply();
                    Tools.rateAction(activity);
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
