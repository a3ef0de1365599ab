package com.talratia.qataridiscount.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that lays out extraLayoutSpace pixels beyond the visible area, so rows are bound before
 * they scroll into view.
 */
public class PreCachingLayoutManager extends GridLayoutManager {

    private final int extraLayoutSpace;

    public PreCachingLayoutManager(Context context, int extraLayoutSpace, int spanCount) {
        super(context, spanCount);
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        extraLayoutSpace[0] = this.extraLayoutSpace;
        extraLayoutSpace[1] = this.extraLayoutSpace;
    }
}
