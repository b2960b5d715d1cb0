package switches;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltario.mobilemanager.settingslib.SwitchItem;

/**
 * A switch kept as one boolean in one of the app's preference files.
 */
abstract class PrefItem extends SwitchItem {
    private final String file;
    private final String key;
    private final boolean defaultValue;

    PrefItem(String file, String key, boolean defaultValue) {
        this.file = file;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isChecked(Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    @Override
    public boolean setChecked(Context context, boolean checked) {
        prefs(context).edit().putBoolean(key, checked).apply();
        return true;
    }
}
