/*
 * Holds the state behind the battery-optimization screen and exchanges it with a doze-list content
 * provider. queryDozeList reads a Bundle from the provider, and loadBundleInfo turns its
 * "whiteList" names into PackageInfo rows and stores the "qa" flag. setListView and setAdapter
 * must run before changeAdapterData, which binds the rows and marks every one as pending
 * whitelist. The choose methods then move names between the pending whitelist and the user
 * blacklist, and addWhiteList writes both sets back to the provider.
 */
package com.teltario.mobilemanager.dozemode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OptimizeBatteryController {
	private List<PackageInfo> mApps = new ArrayList<PackageInfo>();
	private Set<String> mWaitAddWhiteList = new HashSet<String>();
	private Set<String> mUserBlackList = new HashSet<String>();
	private OptimizeBatteryActivity.AppListAdapter mAdapter;
	private ListView mListView;
	private boolean mQaEnable;
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.android.settings.fuelgauge.DozeModeListProvider/AppList");

	/**
	 * Only the cursor's extras are used, and they are read before the cursor is closed. The method
	 * returns null when the query yields no cursor, and any error while closing is ignored.
	 */
	public Bundle queryDozeList(Context context) {
		Cursor c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
		Bundle b = null;
		if (c != null) {
			b = c.getExtras();
			if (!c.isClosed()) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}
		return b;
	}
	
	public boolean getQaEnable() {
		return mQaEnable;
	}

	public void setListView(ListView lv) {
		mListView = lv;
	}

	public void setAdapter(Activity activity) {
		mAdapter = new OptimizeBatteryActivity.AppListAdapter(activity, this);
	}

	/**
	 * Whatever the user picked earlier is discarded, and every loaded app starts out in the
	 * pending whitelist.
	 */
	public void changeAdapterData() {
		mAdapter.notifyDataSetChanged();
		mAdapter.setData(mApps);
		mListView.setAdapter(mAdapter);
		
		mWaitAddWhiteList.clear();
		for (PackageInfo p : mApps) {
			mWaitAddWhiteList.add(p.packageName);
		}
	}

	public void loadBundleInfo(Bundle b, Context context) {
		ArrayList<String> selectAppList = (ArrayList<String>) b
				.getSerializable("whiteList");
		Boolean qa = b.getBoolean("qa", false);
		mQaEnable = qa;
		AppDataSource aps = new AppDataSource(context);
		aps.queryAppInfo(mApps, selectAppList);
		aps.destroy();
	}

	/**
	 * Each set is copied into an array and sent in its own update call. The selection string names
	 * the list, the array is passed as the selection arguments, and the ContentValues are empty.
	 */
	public void addWhiteList(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String[] inputWhite = new String[mWaitAddWhiteList.size()];
		int i = 0;
		for (String s : mWaitAddWhiteList) {
			inputWhite[i] = s;
			++i;
		}
		String[] inputBlack = new String[mUserBlackList.size()];
		int j = 0;
		for (String s : mUserBlackList) {
			inputBlack[j] = s;
			++j;
		}

		ContentValues cv = new ContentValues();
		resolver.update(CONTENT_URI, cv, "whiteList", inputWhite);
		resolver.update(CONTENT_URI, cv, "userBlackList", inputBlack);
	}

	/**
	 * Adding a name also removes it from the user blacklist, and this happens only when the name
	 * was not already pending.
	 */
	public void chooseWhiteList(int position) {
		String name = mApps.get(position).packageName;
		if (!mWaitAddWhiteList.contains(name)) {
			mWaitAddWhiteList.add(name);
			mUserBlackList.remove(name);
		}
	}

	/**
	 * Only a name that is currently pending is moved to the blacklist, so calling this twice for
	 * the same row changes nothing the second time.
	 */
	public void chooseBlackList(int position) {
		String name = mApps.get(position).packageName;
		if (mWaitAddWhiteList.contains(name)) {
			mWaitAddWhiteList.remove(name);
			mUserBlackList.add(name);
		}
	}

	/**
	 * Starts an explicit activity in another package as a new task, passing a fixed article_id
	 * extra.
	 */
	public void startAsusSupport(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.teltario.userfeedback",
				"com.teltario.userfeedback.NoAnimNewsActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("article_id", "857853");
		context.startActivity(intent);
	}

	public boolean isChoosWhiteList(int position) {
		String name = mApps.get(position).packageName;
		if (mWaitAddWhiteList.contains(name)) {
			return true;
		}
		return false;
	}
}
