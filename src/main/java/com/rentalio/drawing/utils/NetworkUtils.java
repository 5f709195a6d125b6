/*
 * Reports the active connection as 0, 1 or 2 from ConnectivityManager's active NetworkInfo.
 */
package com.rentalio.drawing.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * @return 0 without a connection, 1 on WiFi, 2 on any other network
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and one that exists but is not yet connected both count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
