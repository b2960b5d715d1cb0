package switches;

/**
 * Scan apps for viruses as they are installed.
 */
public class PrivacyItem extends PrefItem {
    public PrivacyItem() {
        super("scanVirus", "preSafeEnabled", true);
    }
}
