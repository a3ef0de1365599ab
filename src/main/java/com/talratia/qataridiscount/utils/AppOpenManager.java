package com.talratia.qataridiscount.utils;

/**
 * Tells the splash screen whether an app-open ad is on screen.
 */
public class AppOpenManager {

    public static boolean isShowingAd = false;
}
