/*
 * Stand-in, written for this project, for the OnLoadMoreListener of the LRecyclerView library,
 * which no registry reachable here serves. Only what the app calls is here.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
