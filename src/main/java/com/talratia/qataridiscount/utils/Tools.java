/*
 * Static helpers that Android screens call to check connectivity, open store pages, share text or
 * send email, and turn offer date strings into labels, expiry text and a new-offer flag. They also
 * URL-decode shared text and map language codes and category ids to flags, native language names
 * and Arabic category names. The class keeps no state. Each date method builds its own
 * SimpleDateFormat with an English locale, so month and AM/PM words parse the same on any device
 * and no formatter is shared between threads.
 */
package com.talratia.qataridiscount.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talratia.qataridiscount.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Tools {

    /**
     * Returns true only when the system gives a ConnectivityManager and an active network that is
     * connected or still connecting. A missing service or no active network leaves info null, so
     * the result is false.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=null;

        if (connectivity != null)
        {
            info = connectivity.getActiveNetworkInfo();
        }
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Package-private, so only classes in this package can call it. The market: URI opens the
     * store app directly. If no activity handles that scheme, the catch opens the same listing as
     * a web URL instead.
     */
    static void rateAction(Activity activity) {

        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Returns the versionName with letters and hyphens removed, or "" if the package lookup throws
     * NameNotFoundException.
     */
    public static String getAppVersion(Context context) {

        String version = "";

        try {
            PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            version = pInfo.versionName;
            // For example, "1.4.2-beta" loses "-beta" and becomes "1.4.2". Digits and dots are
            // kept.
            version=version.replaceAll("[a-zA-Z]|-","");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Sends the share_text string followed at once by this app's store link, through a chooser
     * titled "share using", so the user picks the target app.
     */
    static void shareAction(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text)
                + "https://play.google.com/store/apps/details?id="
                + activity.getApplicationContext().getPackageName());

        activity.startActivity(Intent.createChooser(share, "share using"));
    }

    /**
     * Uses the same two steps as rateAction: a market: URI first, then the web store page if no
     * app handles it.
     */
    public static void moreAction(Activity activity) {
        Uri uri = Uri.parse("market://developer?id=&hl=en");
        Intent moreIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            activity.startActivity(moreIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio&hl=en")));
        }
    }


    /**
     * Sends the text only to the package named "com.whatsapp" by calling setPackage. It appends a
     * newline, the share_text string and this app's store link.
     */
    public static void sharePostToWhatsApp(Activity activity, String shareTxt) {
        // Decoding first turns percent escapes and '+' in the post text into plain characters
        // before sharing.
        String shareContentToURL = urlDecode(shareTxt);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContentToURL + "\n" + activity.getString(R.string.share_text)
                + "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            activity.startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {

            // If that package is not installed, no activity matches, so its store page opens
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }

    /**
     * Builds a mailto: URI with the app name as subject and the email_id string as recipient, then
     * shows a chooser. If no activity can take it, a short toast appears instead of a crash.
     */
    public static void sendEmail(Activity activity) {

        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("mailto:?subject=" + activity.getString(R.string.app_name) + "&to=" + activity.getString(R.string.email_id));
        emailIntent.setData(data);
        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the text and colour of the given TextView from the time left until valid_dates and
     * returns the same view. A null valid_dates leaves the view unchanged. A string that does not
     * parse leaves difference at 0, so it falls to the expired branch.
     */
    public static TextView getDaysLeft(Context context, String valid_dates, TextView days_left_tv) {
        if (valid_dates != null) {
            String DATE_FORMAT_I = "dd-MMM-yyyy hh:mm aa";

            // hh with aa is a 12-hour clock, so the input needs an AM or PM marker to parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_I, new Locale("en"));
            Date toDate = null;
            try {
                toDate = dateFormat.parse(valid_dates);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }


            Date cDate = new Date();
            long difference = 0;
            if (toDate != null) {

                difference = toDate.getTime() - cDate.getTime();
            }


            // toDays and toHours cut off toward zero, so 47 hours gives 1 day, and any negative
            // difference gives zero or less.
            long days = TimeUnit.MILLISECONDS.toDays(difference);

            long hours = TimeUnit.MILLISECONDS.toHours(difference);

            String days_status = null;
            // Only two or more whole days show a count. For example, 50 hours shows "2" plus the
            // days-left text. Any time left under a day, even under an hour, expires today.
            if (days > 1) {
                days_status = days + " " + context.getString(R.string.days_left);
                days_left_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                days_left_tv.setText(days_status);
            } else if (hours >= 24) {
                days_status = context.getString(R.string.expires_tomorrow);
                days_left_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                days_left_tv.setText(days_status);
            } else if (difference > 0) {
                days_status = context.getString(R.string.today_expires);
                days_left_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                days_left_tv.setText(days_status);
            } else {
                // Zero or negative time left uses colorPrimary instead of white, so expired offers
                // look different.
                days_status = context.getString(R.string.offer_expired);
                days_left_tv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                days_left_tv.setText(days_status);
            }
        }
        

        return days_left_tv;
    }


    /**
     * Returns true when product_created, in ISO-style local time without a zone, is at most 32
     * whole hours before now. A null input returns false.
     */
    public static boolean isNewOffer(String product_created) {
        String DATE_FORMAT_I = "yyyy-MM-dd'T'HH:mm:ss";

        boolean newOffer = false;
        if (product_created != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_I, new Locale("en"));
            Date fromDate = null;
            try {
                fromDate = dateFormat.parse(product_created);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            Date cDate = new Date();
            long difference = 0;
            if (fromDate != null) {
                difference = cDate.getTime() - fromDate.getTime();
            }

            long hours = TimeUnit.MILLISECONDS.toHours(difference);

            // Hours are cut down to whole hours, so 32h59m still counts as 32 and is new, while 33
            // hours is not. A creation time in the future gives negative hours, which also counts
            // as new.
            if (hours <= 32) {
                newOffer = true;
            } else {
                newOffer = false;
            }

        }


        return newOffer;
    }


    /**
     * Reparses the offer-date format and returns only the weekday and date, such as "Mon,
     * 05-Jan-…", with the time dropped. A null or unparseable input returns "".
     */
    public static String formatDate(String userDate) {
        String DATE_FORMAT_I = "dd-MMM-yyyy hh:mm aa";

        String dateStr = "";
        if (userDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_I, new Locale("en"));
            Date date = null;
            try {
                date = dateFormat.parse(userDate);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            SimpleDateFormat displayFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy", new Locale("en"));

            if(date != null) {
                dateStr = displayFormat.format(date);
            }
        }
        return dateStr;

    }

    /**
     * URL-decodes as UTF-8 until the text is stable, so callers get fully decoded text even from
     * input that was encoded more than once.
     */
    public static String urlDecode(String url) {
        String urlDec = null;
        String errorMsg = "Issue while decoding";
        try {
            // Decode repeatedly until the value no longer changes
            String prevURL = "";
            String decodeURL = url;
            // Decoding stops once a pass changes nothing, so double-encoded input such as "%2520"
            // becomes "%20" and then a space. Empty input skips the loop and returns "". A '+'
            // also becomes a space on each pass. A '%' that starts no escape, as in "50% off",
            // is a plain percent sign: it is escaped as "%25" so the pass keeps it.
            while (!prevURL.equals(decodeURL)) {
                prevURL = decodeURL;
                decodeURL = URLDecoder.decode(decodeURL.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
            }
            urlDec = decodeURL;
        } catch (UnsupportedEncodingException e) {
            // Returns a message string instead of throwing, so callers always get a String back.
            return errorMsg + e.getMessage();
        }
        return urlDec;
    }

    /**
     * Maps a language code to a flag drawable. Both "ta" and "ml" map to the India flag, and any
     * unknown code gets the US flag. A null code throws NullPointerException from the string
     * switch.
     */
    public static int getFlag(String code) {
        int resId;

        switch (code)  {
            case "ta":
                resId = R.drawable.ic_flag_india;
                break;
            case "ml":
                resId = R.drawable.ic_flag_india;
                break;
            case "ar":
                resId = R.drawable.ic_flag_qatar;
                break;
            case "en":
                resId = R.drawable.ic_flag_us;
                break;
            default:
                resId = R.drawable.ic_flag_us;
                break;
        }
        return resId;
    }

    /**
     * Returns each language's name in its own script for display. An unknown code falls back to
     * "English", and a null code throws like getFlag.
     */
    public static String getLang(String code) {
       String lang;

        switch (code) {
            case "ta":
                lang = "தமிழ்";
                break;
            case "ml":
                lang = "മലയാളം";
                break;
            case "ar":
                lang = "العربية";
                break;
            case "en":
                lang = "English";
                break;
            default:
                lang = "English";
                break;
        }

        return lang;
    }

    /**
     * Only for lang "ar" is the id looked up in this fixed table. Any other language returns
     * categoryName unchanged. lang must not be null, since equals is called on it.
     */
    public static String getArCategory(int category_id, String lang, String categoryName){
        String category_name;
        if (lang.equals("ar")) {
            switch (category_id) {
                case 11:
                    category_name = "مركز الغذاء العائلي";
                    break;
                case 1:
                    category_name = "لولو هايبر ماركت";
                    break;
                case 15:
                    category_name = "مكتبة جرير";
                    break;
                case 5:
                    category_name = "جراند هايبر ماركت";
                    break;
                case 12:
                    category_name = "قصر الطعام هايبر ماركت";
                    break;
                case 2:
                    category_name = "كارفور";
                    break;
                case 13:
                    category_name = "امانة سوبر ماركت";
                    break;
                case 3:
                    category_name = "السعودية هايبر ماركت";
                    break;
                case 10:
                    category_name = "سفاري هايبر ماركت";
                    break;
                case 14:
                    category_name = "اسواق رامز";
                    break;
                case 8:
                    category_name = "الروابي";
                    break;
                case 4:
                    category_name = "هايبر ماركت الجودة";
                    break;
                case 6:
                    category_name = "تكنو بلو";
                    break;
                case 9:
                    category_name = "الميرة";
                    break;
                case 7:
                    category_name = "أنصار جاليري";
                    break;
                case 45:
                    category_name = "Tasty Chicken";
                    break;
                case 37:
                    category_name = "الشاي الساخن";
                    break;
                case 43:
                    category_name = "جمبو للإلكترونيات";
                    break;
                case 40:
                    category_name = "بنده هايبرماركت";
                    break;
                case 42:
                    category_name = "دانا هايبر ماركت";
                    break;
                case 44:
                    category_name = "دوحة دي مارت الشركة";
                    break;
                case 39:
                    category_name = "دانة إكسبرس";
                    break;
                case 35:
                    category_name = "أسواق القرية";
                    break;
                case 41:
                    category_name = "باريس هايبرماركت";
                    break;
                case 38:
                    category_name = "نيو ستوب اند شوب";
                    break;
                case 36:
                    category_name = "كاري فرش هايبرماركت";
                    break;
                default:
                    // An id that is not listed gives an empty name rather than falling back to
                    // categoryName.
                    category_name = "";
                    break;
            }

            return category_name;

        }
        else{
            return categoryName;
        }
    }
}
