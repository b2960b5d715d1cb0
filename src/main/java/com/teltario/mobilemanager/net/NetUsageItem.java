/*
 * Aggregates network usage for one uid, or for a group of packages that share it, and gives it a
 * display label and icon for listing. Constructors and addPackage record each package as a
 * PackageEntry and refresh the item-level label, icon and package name from that package. Callers
 * add byte counts and keyed values, which accumulate without limit. AppNetDataComparator then
 * orders items by those totals, falling back to label and uid. Label and icon lookups fall back to
 * the first stored entry, so at least one package must be added before getLabel or getIcon is
 * called without an item-level value.
 */
package com.teltario.mobilemanager.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.util.SparseLongArray;

import com.teltario.mobilemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class NetUsageItem {
    private long mTotalBytes = 0;
    private long mBackgroundBytes = 0;
    private int mUid;
    /**
     * Highest shared-user label resource id applied so far; it is only raised when that package
     * also has an icon.
     */
    private int mSharedUserLabelId = 0;
    private String mPackageName = null;
    private String mLabel = null;
    private Drawable mIcon = null;
    private Drawable mBadgedIcon = null;
    /**
     * Extra uids gathered by addUid; nothing in this class reads them except getUids.
     */
    private Set<Integer> mUids = new HashSet<>();
    /**
     * Per-key byte sums; keys are caller-defined and absent keys read as 0.
     */
    private SparseLongArray mValuesByKey = new SparseLongArray();
    
    public static class PackageEntry {
        String packageName;
        String label;
        File apkFile;
        boolean installed;
        Drawable icon;
    }
    
    /**
     * Package entries keyed by package name, so adding the same package twice keeps the first
     * entry.
     */
    private HashMap<String, PackageEntry> mEntries = new HashMap<String, PackageEntry>();
    
    /**
     * The uid comes from the package's application info; a null package leaves no entries and sets
     * uid to -1.
     */
    public NetUsageItem(Context context, PackageInfo pi) {
        super();        
        if (pi != null) {
            mUid = pi.applicationInfo.uid;
            mPackageName = pi.packageName;
            addPackage(context, pi);
        }else{
            mUid = -1;
        }
    }
    
    /**
     * Uses the given uid regardless of the package's own uid, for items built around a uid rather
     * than a package.
     */
    public NetUsageItem(Context context, PackageInfo pi, int uid) {
        super();
        mUid = uid;        
        if (pi != null) {
            mPackageName = pi.packageName;
            addPackage(context, pi);
        }        
    }

    /**
     * Item-level label and icon are set only for the system uid or for packages with a shared-user
     * label, so ordinary packages leave mLabel null and getLabel falls back to an entry label.
     */
    private void loadLabelAndIcon(Context context, PackageInfo pi) {
        final PackageManager pm = context.getPackageManager();

        if (mUid == Process.SYSTEM_UID) {
            mLabel = context.getResources().getString(R.string.process_kernel_label);
            mIcon = pm.getDefaultActivityIcon();
        }else{
            // The label id must be higher than the last one applied, so among packages sharing a
            // uid the one with the highest label id that also has an icon wins.
            if ((pi.sharedUserLabel != 0) && (pi.sharedUserLabel > mSharedUserLabelId)) {
                try {
                    final ApplicationInfo appInfo = pm.getApplicationInfo(pi.packageName, 0);
                    final CharSequence label = pm.getText(pi.packageName, pi.sharedUserLabel,
                            appInfo);
                    mLabel = (label != null) ? label.toString() : null;
                    if (pi.applicationInfo.icon > 0) {
                        mIcon = appInfo.loadIcon(pm);
                        mSharedUserLabelId = pi.sharedUserLabel;
                    }
                    // A package with an icon replaces the stored package name; one without an icon
                    // only fills it when none is set yet.
                    if ((mPackageName == null) || (pi.applicationInfo.icon > 0)) {
                        mPackageName = pi.packageName;
                    }
                } catch (NameNotFoundException e) {
                    Log.w("AppNetData", "Get ApplicationInfo of " + pi.packageName + " failed, msg: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Skipped once a label exists for an installed entry; otherwise installed is re-derived from
     * whether the APK file still exists.
     */
    private void loadEntryLabel(Context context, PackageEntry entry) {
        if ((entry.label == null) || !entry.installed) {
            CharSequence label = null;
            if (!entry.apkFile.exists()) {
                entry.installed = false;
            } else {
                entry.installed = true;
                final PackageManager pm = context.getPackageManager();
                try {
                    final ApplicationInfo appInfo = pm.getApplicationInfo(entry.packageName, 0);
                    label = appInfo.loadLabel(pm);
                } catch (NameNotFoundException e) {
                    Log.w("AppNetData", "Get ApplicationInfo of " + entry.packageName + " failed, msg: " + e.getMessage());
                }
            }
            // Falls back to the package name when the APK is gone or its info or label cannot be
            // loaded.
            entry.label = (label != null) ? label.toString() : entry.packageName;
        }
    }
    
    /**
     * Computed once and cached; later calls ignore the context.
     */
    public Drawable getBadgedIcon(Context context) {
    	if( mBadgedIcon == null ){
    		Drawable icon = getIcon(context);
    		UserManager um = (UserManager)context.getSystemService(Context.USER_SERVICE);
    		// The user id is derived from the uid, e.g. uid 1010123 maps to user 10, so apps of
    		// other profiles get their badge.
    		int userId = UserHandle.getUserId( getUid() );
    		mBadgedIcon = um.getBadgedIconForUser( icon, new UserHandle(userId) );
    	}
    	
    	return mBadgedIcon;
    }
    
    /**
     * Returns the platform default app icon when the package info is missing or its APK file no
     * longer exists; otherwise loads the icon and stores it in the entry.
     */
    public Drawable loadEntryIcon(Context context, PackageEntry entry) {
        Drawable icon;
    	
        final PackageManager pm = context.getPackageManager();
         ApplicationInfo appInfo = null;
        
        try{
        	appInfo = pm.getApplicationInfo(entry.packageName, 0);
        }catch (NameNotFoundException e) {
        	Log.w("AppNetData", "Get ApplicationInfo of " + entry.packageName + " failed, msg: " + e.getMessage());
        }
        
        if( appInfo == null ){
        	icon = context.getResources().getDrawable( android.R.drawable.sym_def_app_icon );
        	return icon;
        }
        
        if (!entry.apkFile.exists()) {
        	icon = context.getResources().getDrawable( android.R.drawable.sym_def_app_icon );
        } else {
            entry.icon = appInfo.loadIcon(pm);
            return entry.icon;
        }
    	
    	return icon;
    }
    
    public String getPackageName() {
        return mPackageName;
    }
    
    public void addUid(int uid) {
        mUids.add(uid);
    }
    
    /**
     * Sums repeated adds to the same key, e.g. addValue(3, 100) then addValue(3, 50) makes
     * getValue(3) return 150.
     */
    public void addValue(int key, long val) {
        Long existing = mValuesByKey.get(key);
        if (existing != null) {
            val = val + existing;
        }
        mValuesByKey.put(key, val);
    }
    
    public void addBackgroundBytes(long bytes) {
        mBackgroundBytes += bytes;
    }
    
    public long getValue(int key) {
        Long value = mValuesByKey.get(key);
        return (value == null) ? 0 : value.longValue();
    }
    
    /**
     * Without an item-level icon, the icon of whichever entry the map yields first is used;
     * HashMap order is unspecified, so with several packages the choice is arbitrary.
     */
    public Drawable getIcon(Context context) {
        if (mIcon != null) {
            return mIcon;
        }else {
            final ArrayList<PackageEntry> entries = new ArrayList<PackageEntry>(mEntries.values());
            
            return loadEntryIcon(context, entries.get(0));
        }
    }
    
    /**
     * Same first-entry fallback as getIcon; its label was filled in by loadEntryLabel when the
     * package was added.
     */
    public String getLabel() {
        if (mLabel != null) {
            return mLabel;
        } else {
            final ArrayList<PackageEntry> entries = new ArrayList<PackageEntry>(mEntries.values());           
            return entries.get(0).label;
        }
    }
    
    public void addTotalBytes(long bytes) {
        mTotalBytes += bytes;
    }
    
    public long getBackgroundBytes() {
        return mBackgroundBytes;
    }
    
    public long getTotalBytes() {
        return mTotalBytes;
    }
    
    public void setUid(int uid) {
        mUid = uid;
    }

    public int getUid(){
        return mUid;
    }
    
    public Set<Integer> getUids(){
        return mUids;
    }
    
    /**
     * Creates and labels an entry only for a new package name, but reruns the item-level label and
     * icon logic on every call.
     */
    public void addPackage(Context context, PackageInfo pi) {
        
        PackageEntry entry = mEntries.get(pi.packageName);
        if (entry == null) {
            entry = new PackageEntry();
            entry.packageName = pi.packageName;
            entry.apkFile = new File(pi.applicationInfo.sourceDir);
            loadEntryLabel(context, entry);
            mEntries.put(pi.packageName, entry);
        }
        loadLabelAndIcon(context, pi);
    }

    /**
     * Raw Comparator; compare casts both arguments, so the list must hold only NetUsageItem
     * objects.
     */
    public static class AppNetDataComparator implements Comparator {

        // modes: 0 = received bytes, 1 = sent bytes, 2 = label then uid (default)
        private int sortMode = 2;
        /**
         * -1 means sort by total bytes; any other value sorts mode 0 by that key's value.
         */
        private int sortKey = -1;
        
        public AppNetDataComparator(int mode) {
            if (mode < 0 || mode > 2) {
                // an out-of-range mode keeps the default
            } else {
                sortMode = mode;
            }
        }
        
        public AppNetDataComparator(int mode, int key) {
            if (mode < 0 || mode > 2) {
                // an out-of-range mode keeps the default
            } else {
                sortMode = mode;
            }
            sortKey = key;
        }
        
        public AppNetDataComparator() {
            
        } 
        
        /**
         * Value modes sort descending, so larger usage comes first, e.g. totals 500 and 200 give
         * -1 and 500 sorts ahead.
         */
        public int compareByMode(NetUsageItem object1, NetUsageItem object2) {
            int result = -1;            
            long value1;
            long value2;
            switch(sortMode) {
                case 0:
                    value1 = object1.getTotalBytes();
                    value2 = object2.getTotalBytes();
                    // A key replaces the total entirely, so items are ranked by that one value.
                    if (sortKey != -1) {
                        value1 = object1.getValue(sortKey);
                        value2 = object2.getValue(sortKey);
                    }
                    // Equal values fall through to the label and uid order so the ordering stays
                    // deterministic.
                    if (value1 == value2) {
                        result = compareByLabelThenUid(object1, object2);
                    } else if (value1 > value2){      
                        result = -1;
                    } else {
                        result = 1;
                    }
                    break;
                case 1:
                    // Mode 1 ranks by background bytes with the same descending rule and
                    // tie-break.
                    if (object1.getBackgroundBytes() == object2.getBackgroundBytes()) {
                        result = compareByLabelThenUid(object1, object2);
                    } else if (object1.getBackgroundBytes() > object2.getBackgroundBytes()) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                    break;
                case 2:
                    result = compareByLabelThenUid(object1, object2);
                    break;
                default:
                    result = -1;
                    break;
            }
            
            return result;
        }
        
        /**
         * Labels compare case-sensitively; equal labels are ordered by ascending uid, and only the
         * same label and uid return 0.
         */
        public int compareByLabelThenUid(NetUsageItem object1, NetUsageItem object2) {
            int result = 0;
            result = object1.getLabel().compareTo((object2).getLabel());
            if (result == 0) {
                if (object1.getUid() == object2.getUid()) {
                    result = 0;
                } else if (object1.getUid() < object2.getUid()){
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Delegates to the mode chosen at construction; mode 2 is used when no mode or an
            // out-of-range mode was given.
            return compareByMode((NetUsageItem)o1, (NetUsageItem)o2);
        }
    
    };
}
