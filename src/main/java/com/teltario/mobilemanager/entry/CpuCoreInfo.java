/*
 * Builds the list of function entries for a grid from two parallel resource arrays, labels and
 * icons, keeping only the indexes that pass a visibility rule. It then pads that list with
 * disabled placeholders up to a multiple of six. The constructor does all the work once, and the
 * getters only hand out the resulting lists and counts.
 */
package com.teltario.mobilemanager.entry;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.powersaver.PowerSaverUtils;
import com.teltario.mobilemanager.text.ServiceVersionChecker;

import java.util.ArrayList;
import java.util.List;

public class CpuCoreInfo {
    
    /**
     * Visible entries only, in label array order; entryCount is its size.
     */
    private List<FunctionEntry> allEntries = new ArrayList<FunctionEntry>();
    /**
     * Visible entries followed by placeholders, exactly paddedCount long.
     */
    private List<FunctionEntry> pageEntries = new ArrayList<FunctionEntry>();
    private List<FunctionEntry> firstPage = new ArrayList<FunctionEntry>();
    
    private int entryCount;
    private int paddedCount;
    
    private String[] labels;
    private TypedArray icons;
    
    public CpuCoreInfo(Context context) {
	Resources res = context.getResources();
	boolean ctaEnabled = AppFeatures.CtaPolicy.ctaEnabled;
	PowerSaverUtils.isPowerMasterEnabled(context);
	    
	labels = res.getStringArray(R.array.function_entry_fun_label);
	icons = res.obtainTypedArray(R.array.function_entry_fun_icons);
	    
	ServiceVersionChecker helper = new ServiceVersionChecker(context);
	    
	FunctionEntry item = null;
	clearLists();
	    
	for (int i = 0; i < labels.length; i++) {
	    item = new FunctionEntry(i, labels[i], icons.getDrawable(i), true);
	        
	    // Visibility by label index: 1, 2 and 6 always show, 0 and 3 depend on version checks, and
	    // 4 also needs Android M or later; any other index stays hidden.
	    boolean visible = false;
	    if (i == 0) {
	        visible = helper.isCoreVersion1530();
	    } else if (i == 1 || i == 2) {
	        visible = true;
	    } else if (i == 3) {
	        visible = helper.isBaseVersion1530();
	    } else if (i == 4) {
	        visible = helper.isVersion1540007() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	    } else if (i == 5) {
	        visible = false;
	    } else if (i == 6) {
	        visible = true;
	    }
	        
	    // check if it can be shown on current board
	    if (visible) {
	        this.allEntries.add(item);
	    }
	}
	    
	// count visible entries and round up to whole pages of six
	this.entryCount = allEntries.size();
	// Rounds up to the next multiple of six: 7 entries give (6/6+1)*6 = 12 and 6 give (5/6+1)*6 =
	// 6, while 0 give (-1/6+1)*6 = 6 because Java division truncates toward zero.
	this.paddedCount = ((this.entryCount - 1) / 6 + 1) * 6;
	    
	// fill in empty entries to be padded
	for (int i = 0; i < paddedCount; i++) {
	    if (i < entryCount) {
	        pageEntries.add(allEntries.get(i));
	    } else {
	        // Placeholders reuse index 0 and the first icon, and only their false enabled flag
	        // separates them from real entries.
	        item = new FunctionEntry(0, "none", icons.getDrawable(0), false);
	        pageEntries.add(item);
	    }
	}
	    
	// Must come after the padding loop, which still reads icon 0 from the typed array.
	icons.recycle();
	    
	for (int i = 0; i < paddedCount; i++) {
	    firstPage.add(pageEntries.get(i));
	}
	    
    }
    
    private void clearLists() {
	allEntries.clear();
	pageEntries.clear();
	firstPage.clear();
    }
    
    public int getPaddedCount() {
	return paddedCount;
    }
    
    public int getEntryCount() {
	return entryCount;
    }
    
    public List<FunctionEntry> getPageEntries() {
	return pageEntries;
    }
    
    public List<FunctionEntry> getFirstPage() {
	return firstPage;
    }
    
    public static class FunctionEntry {

        // index in string array
        private int index;
        private String label;
        private Drawable icon;
        private boolean enabled;

        public FunctionEntry(int index, String label, Drawable icon, boolean enabled) {
            this.index = index;
            this.label = label;
            this.icon = icon;
            this.enabled = enabled;
        }

        public int getIndex() {
            return index;
        }

        public String getLabel() {
            return label;
        }

        public Drawable getIcon() {
            return icon;
        }
        
        public boolean isEnabled() {
            return enabled;
        }
    }
}
