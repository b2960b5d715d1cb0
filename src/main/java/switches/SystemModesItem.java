package switches;

import android.content.Context;

import com.teltario.mobilemanager.powersaver.PowerSaverManager;
import com.teltario.mobilemanager.settingslib.SwitchItem;

/**
 * The power saver's service, which applies the system modes.
 */
public class SystemModesItem extends SwitchItem {
    private final PowerSaverManager powerSaver;

    public SystemModesItem(Context context) {
        powerSaver = PowerSaverManager.getInstance(context);
    }

    @Override
    public String getKey() {
        return "system_modes";
    }

    @Override
    public boolean isChecked(Context context) {
        return powerSaver.getServiceState();
    }

    @Override
    public boolean setChecked(Context context, boolean checked) {
        return powerSaver.enableService(checked);
    }
}
