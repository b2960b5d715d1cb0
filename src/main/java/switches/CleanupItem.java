package switches;

import android.content.Context;

/**
 * Clean the apps' cache files with the usage traces.
 */
public class CleanupItem extends PrefItem {
    public CleanupItem(Context context) {
        super("CLEAN_USAGE", "CACHE_FILES", false);
    }
}
