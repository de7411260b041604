/*
 * On each broadcast it receives, shows the connectivity status text produced by NetworkUtil as a
 * long toast on the given context.
 */
package aero.inxelo.icarus.receiver;

import aero.inxelo.icarus.utilities.NetworkUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, final Intent intent) {

    String status = NetworkUtil.getConnectivityStatusString(context);
    Toast.makeText(context, status, Toast.LENGTH_LONG).show();

  }
}
