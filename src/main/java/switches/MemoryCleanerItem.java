package switches;

import android.content.Context;

import com.teltario.mobilemanager.autostart.AutoStartDefaults;

/**
 * Clear memory when the screen turns off (the function settings' enable_clear_memory).
 */
public class MemoryCleanerItem extends PrefItem {
    public MemoryCleanerItem(Context context) {
        super("auto_start", "enable_clear_memory", AutoStartDefaults.lowMemory);
    }

    @Override
    public boolean setChecked(Context context, boolean checked) {
        AutoStartDefaults.setClearMemoryEnabled(context, checked);
        return true;
    }
}
