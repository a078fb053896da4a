/*
 * Binds a BaseBleActivity to the BLE service. When the service connects, the activity is marked
 * bound, takes the service's BLE wrapper, registers its reader controller for device events,
 * starts a name-filtered device scan when no device is connected yet, and is told to act on an
 * existing connection. When the service disconnects, the bound flag is cleared and the device is
 * released.
 */
package com.ralnevio.documentreader.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.ble.RegulaBleService;

import ble.DeviceScanCallback;

public final class BleServiceConnection implements ServiceConnection {
	public final BaseBleActivity fragment;
	
	public BleServiceConnection(BaseBleActivity fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		BaseBleActivity fragment = this.fragment;
		fragment.serviceBound = true;
		RegulaBleService service = ((RegulaBleService.BleBinder) binder).getService();
		DeviceEventHandler readerController = fragment.getReaderController();
		fragment.bleWrapper = service.getBleWrapper();
		// The callback must be registered before the scan starts so that devices found by the scan
		// reach the reader controller.
		fragment.bleWrapper.addCallback(readerController);
		if (!fragment.bleWrapper.isConnected()) {
			BLEWrapper bleWrapper = service.getBleWrapper();
			bleWrapper.startDeviceScan(new DeviceScanCallback(bleWrapper), "Regula");
		}
		
		// This runs whether or not a scan was started, so an already connected device is reported
		// at once.
		fragment.notifyIfConnected();
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		BaseBleActivity fragment = this.fragment;
		fragment.serviceBound = false;
		fragment.releaseBleDevice();
	}
}
