package com.ralnovia.dollarwinner;

import android.app.Application;

/**
 * Holds the one Bluetooth connection that every screen uses.
 */
public class BaseApplication extends Application {
    public BluetoothConnectionService BTConnection; //connection to the other player

    @Override
    public void onCreate() {
        super.onCreate();
        BTConnection = new BluetoothConnectionService(this);
    }
}
