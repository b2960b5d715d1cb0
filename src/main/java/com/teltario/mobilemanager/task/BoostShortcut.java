package com.teltario.mobilemanager.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

public class BoostShortcut extends Activity {
    ServiceConnection serviceConnection = new ShortcutServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"));
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if it is not already
        // running; the activity itself shows nothing.
        bindService(intent, serviceConnection, 1);
    }
}
