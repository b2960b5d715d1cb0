/*
 * Keeps one shared instance that reads and writes network-usage data through the app's content
 * provider and keeps a z-score threshold in a private preferences file named "soc".
 * getNetworkUsage and hasBackgroundUsage query the per-package usage table. replaceZScoreTable
 * rewrites the z-score table from parsed entries. The threshold is read once in the constructor
 * and cached in memory, and setZScoreThreshold updates both the cache and the stored value.
 */
package com.teltario.mobilemanager.soc;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.teltario.mobilemanager.analysis.ZScoreMaterialParser;
import com.teltario.mobilemanager.provider.MobileManagerProvider;

import java.util.List;

public class AppNetUsage {
	private static final String TAG = "a";

	/**
	 * Created on the first getInstance call; every later call gets this object back, whatever
	 * context it passes.
	 */
	private static AppNetUsage instance = null;
	
	private ContentResolver resolver;
	private SharedPreferences preferences;
	
	/**
	 * Stays 0 when no threshold has ever been stored or the stored value could not be read.
	 */
	private float zScoreThreshold = 0;
	
	private AppNetUsage(Context context) {
		resolver = context.getContentResolver();
		preferences = context.getSharedPreferences("soc", Context.MODE_PRIVATE);
		
		try {
			// SharedPreferences.getFloat throws ClassCastException when the key holds a non-float
			// value; the catch then leaves the threshold at 0.
			zScoreThreshold = preferences.getFloat("soc_z_score_threshold", 0);
		} catch (Exception e) {
			Log.w(TAG, "Init Z Score threshold failed, err: " + e.getMessage());
		}
	}
	 
	public static AppNetUsage getInstance(Context context) {
		if (instance == null) {
			instance = new AppNetUsage(context);
		}
		
		return instance;
	}
	
	public float getZScoreThreshold() {
		return zScoreThreshold;
	}
	
	public float getNetworkUsage(String pkgName) {
		Cursor cursor = null;
		// -1 is returned when there is no matching row, no cursor, or the query throws, so callers
		// can tell it apart from a real usage of 0.
		float usage = -1.f;
		
		try {
			cursor = resolver.query(MobileManagerProvider.appNetUsageUri,
					new String[]{ "USAGE" },
					"APPPKG=?",
					new String[]{ pkgName },
					null);
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row is read; any further rows for the same package are
				// ignored.
				usage = cursor.getFloat(cursor.getColumnIndex("USAGE"));
			}
		} catch (Exception e) {
			Log.w(TAG, "Get network usage of " + pkgName + " failed, err: " + e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {
				}
			}
		}
		
		return usage;
	}

	public void setZScoreThreshold(float threshold) {
		// The cache changes at once, while apply() writes to disk asynchronously.
		zScoreThreshold = threshold;
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat("soc_z_score_threshold", threshold);
		editor.apply();
	}
	
	public void replaceZScoreTable(List<ZScoreMaterialParser.ZScoreEntry> table) {
		int seqno = 0;
		ContentValues[] values;
		
		// All existing rows are removed before the insert. An exception from delete reaches the
		// caller, but one from bulkInsert is only logged, and the table is then left empty.
		resolver.delete(MobileManagerProvider.netZScoreUri, null, null);
		
		values = new ContentValues[table.size()];
		for (ZScoreMaterialParser.ZScoreEntry e : table) {
			ContentValues value = new ContentValues();
			value.put("APPPKG", e.pkg);
			value.put("AVG", Float.valueOf(e.avg));
			value.put("SD", Float.valueOf(e.sd));
			// Rows keep the list's order, and the array is exactly as long as the list, so each
			// slot is filled.
			values[seqno++] = value;
		}
		
		try {
			resolver.bulkInsert(MobileManagerProvider.netZScoreUri, values);
		} catch (Exception e) {
			Log.w(TAG, "Failed to add the Z core table");
		}
	}
	
	public boolean hasBackgroundUsage(String pkgName) {
		Cursor cursor = null;
		boolean isAbnormal = false;
		
		try {
			cursor = resolver.query(MobileManagerProvider.appNetUsageUri,
					new String[]{ "APPPKG" },
					"APPPKG=?",
					new String[]{ pkgName },
					null);
			// Any row for the package counts, whatever its USAGE value. Query failures and a null
			// cursor give false.
			if (cursor != null && cursor.getCount() > 0) {
				isAbnormal = true;
			}
		} catch (Exception e) {
			Log.w(TAG, "Query top background network usage app failed, err: " + e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignore) {
				}
			}
		}
		
		return isAbnormal;
	}
}
