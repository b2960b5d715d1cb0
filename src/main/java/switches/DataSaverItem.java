package switches;

import android.content.Context;

import com.teltario.mobilemanager.firewall.NetworkManager;
import com.teltario.mobilemanager.settingslib.SwitchItem;

/**
 * Data saver: background data restricted, through the privileged service.
 */
public class DataSaverItem extends SwitchItem {
    private final NetworkManager networkManager;

    public DataSaverItem(Context context) {
        networkManager = NetworkManager.getInstance(context);
    }

    @Override
    public String getKey() {
        return "data_saver";
    }

    @Override
    public boolean isChecked(Context context) {
        return networkManager.isRestrictBackground();
    }

    @Override
    public boolean setChecked(Context context, boolean checked) {
        networkManager.setRestrictBackground(checked);
        return networkManager.isRestrictBackground() == checked;
    }
}
