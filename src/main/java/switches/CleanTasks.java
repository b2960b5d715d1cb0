package switches;

/**
 * Clean the recent apps with the usage traces.
 */
public class CleanTasks extends PrefItem {
    public CleanTasks() {
        super("CLEAN_USAGE", "RECENT_APPS", false);
    }
}
