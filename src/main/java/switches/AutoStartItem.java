package switches;

import android.content.Context;

/**
 * Notify when the auto-start manager denies an app.
 */
public class AutoStartItem extends PrefItem {
    public AutoStartItem(Context context) {
        super("auto_start", "enable_notifications", true);
    }
}
