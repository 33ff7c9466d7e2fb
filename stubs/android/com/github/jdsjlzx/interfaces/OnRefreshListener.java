/*
 * Stand-in, written for this project, for the OnRefreshListener of the LRecyclerView library,
 * which no registry reachable here serves. Only what the app calls is here.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
