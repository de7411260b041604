/*
 * Sorts the device's current connection into one of four int codes and turns that code into a
 * display sentence. getConnectivityStatusString calls getConnectivityStatus, so both read the
 * network state at the moment of the call. Only TYPE_NOT_CONNECTED is public, so other classes can
 * test for offline directly but see the other codes only through the sentence.
 */
package aero.inxelo.icarus.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network from ConnectivityManager. Wi-Fi, mobile data and any other connected
 * network give different codes; no connected network gives TYPE_NOT_CONNECTED.
 */
public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;
    private static final int TYPE_OTHER = 3;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // A network that exists but is not yet connected, such as one still connecting, counts as
        // offline.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        // Any other connected type, such as Ethernet, lands here.
        return TYPE_OTHER;
    }

    /**
     * The status of getConnectivityStatus as a short English sentence.
     */
    public static String getConnectivityStatusString(Context context) {
        int status = getConnectivityStatus(context);

        if (status == TYPE_WIFI) {
            return "Wi-Fi enabled";
        } else if (status == TYPE_MOBILE) {
            return "Mobile data enabled";
        } else if (status == TYPE_OTHER) {
            return "Connected to the Internet";
        }
        // Reached for TYPE_NOT_CONNECTED.
        return "Not connected to the Internet";
    }
}
