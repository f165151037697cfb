/*
 * Callback with a single method, onRefresh, for refresh requests.
 */
package com.vellelia.hmyanmar.Adapter;

public interface OnRefreshListener {
    public void onRefresh();
}
