/*
 * Callback that asks its owner to fetch and append the next page of data.
 */
package com.talratia.qataridiscount.listeners;

public interface OnLoadMoreListener {
    void onLoadMore();
}
