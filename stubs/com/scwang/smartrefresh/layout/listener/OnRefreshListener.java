package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the old com.scwang.smartrefresh OnRefreshListener (not served on Maven Central);
 * SmartRefreshLayout adapts it to refresh-layout-kernel 3.0.0's listener.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
