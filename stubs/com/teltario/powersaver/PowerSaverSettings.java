/*
 * Stand-in for the power saver program's entry screen, com.teltario.powersaver/.PowerSaverSettings,
 * which the app's home grid and launcher shortcuts open. A power saver of the version the start
 * installs (1.5, whose screens live in the app: ServiceVersionChecker.hasPowerSaverFeatures) hands the
 * launch's extras on to the app's power screen and closes.
 */
package com.teltario.powersaver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class PowerSaverSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent().setComponent(new ComponentName("com.teltario.mobilemanager",
                "com.teltario.mobilemanager.powersaver.PowerSaverSettings"));
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
