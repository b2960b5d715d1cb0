/*
 * Receives broadcasts for this receiver but ignores every intent, because onReceive is empty.
 */
package com.uservoice.uservoicesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ASUSSupportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
