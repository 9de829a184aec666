package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the old com.scwang.smartrefresh RefreshLayout (this package is not served on Maven
 * Central); what the old listeners receive. Every member comes from refresh-layout-kernel 3.0.0's
 * RefreshLayout (finishRefresh, finishLoadMore, setEnableRefresh, ...).
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
