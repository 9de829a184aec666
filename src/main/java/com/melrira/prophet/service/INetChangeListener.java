/*
 * Single callback receiving whether the network is now connected.
 */
package com.melrira.prophet.service;

public interface INetChangeListener {

    void onNetChanged(boolean isNetworkConnected);

}
