package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltario.mobilemanager.autostart.AutoStartDefaults;
import com.teltario.mobilemanager.settingslib.SwitchItem;

/**
 * Pure mode: downloaded apps get no auto-start.
 */
public class ModeItem extends SwitchItem {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    }

    @Override
    public String getKey() {
        return "pure_mode";
    }

    @Override
    public boolean isChecked(Context context) {
        return prefs(context).getBoolean("pure_mode", AutoStartDefaults.pureMode);
    }

    @Override
    public boolean setChecked(Context context, boolean checked) {
        prefs(context).edit().putBoolean("pure_mode", checked).apply();
        return true;
    }
}
