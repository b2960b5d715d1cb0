package com.google.android.gms.b;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class c implements View.OnClickListener {
    final Context Ri;
    final int Rj;

    c(Context context, int errorCode) {
        this.Ri = context;
        this.Rj = errorCode;
    }

    @Override
    public final void onClick(View view) {
        Intent pendingIntent = com.google.android.gms.common.GooglePlayServicesUtilLight.getGooglePlayServicesAvailabilityRecoveryIntent(this.Rj);
        this.Ri.startActivity(pendingIntent);
    }
}
