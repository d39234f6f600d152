package com.google.tv.mediadevices;

import android.content.Context;
import android.content.Intent;

/**
 * Utility methods that let applications ask for a reconnection to paired
 * devices.
 */
public final class Pairing {

    private Pairing() {
        // Don't allow creation of objects of this class.
    }

    /**
     * Creates the intent that asks for a reconnection to paired devices.
     */
    public static Intent createReconnectIntent() {
        // The action string is the contract with any receiver; changing it stops reconnect
        // requests from reaching that receiver.
        return new Intent("com.google.tv.mediadevices.RECONNECT_TO_PAIRED_DEVICES");
    }

    /**
     * Broadcasts the reconnect intent so that a reconnection to previously
     * paired devices is started.
     */
    public static void requestReconnect(Context context) {
        // A plain broadcast: no receiver permission is required and no result is returned.
        context.sendBroadcast(createReconnectIntent());
    }
}
