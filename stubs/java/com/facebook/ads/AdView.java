// Stand-in for Audience Network's AdView: instead of fetching a banner it shows a plain grey box
// with the word "Ad", as wide as its parent and as tall as the AdSize says. Nothing is loaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

    /** The placement id is not used; no network is contacted. */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setTextColor(Color.parseColor("#424242"));
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.getHeight() * density)));
    }

    /** Does nothing: the box is already showing. */
    public void loadAd() {
    }

    /** Does nothing: there is nothing to release. */
    public void destroy() {
    }
}
