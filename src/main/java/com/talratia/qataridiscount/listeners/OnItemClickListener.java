/*
 * Callback for a tapped list row, given the clicked view and its adapter position.
 */
package com.talratia.qataridiscount.listeners;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int pos);
}
