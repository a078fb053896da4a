package com.ralnevio.documentreader.demo;

/** Told by a BLE device handler when the device is being connected, is ready, or the search stops. */
public interface DeviceConnectionListener {
    void onConnecting();

    void onReady();

    void onStopSearching();
}
