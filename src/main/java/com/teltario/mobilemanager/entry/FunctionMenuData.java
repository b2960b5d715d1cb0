/*
 * Loads the menu's feature labels and icons and decides which features are shown. The constructor
 * picks the CTA or the default resource arrays, disables indices 0 and 4 when their checks fail,
 * and packs the enabled indices into mNewArray, which FunctionMenu pages through six at a time.
 */
package com.teltario.mobilemanager.entry;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.BuildVariables;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;

import java.util.Arrays;

public class FunctionMenuData {
	public TypedArray mFunIcons;
	public String[] mFunLabels;
	public boolean[] mEnable;
	public int[] mNewArray;

	public FunctionMenuData(Context context) {
		Resources res = context.getResources();
		if(BuildVariables.CTA) {
			mFunLabels = res.getStringArray(R.array.function_entry_fun_label_cn);
			mFunIcons = res.obtainTypedArray(R.array.function_entry_fun_icons_cn);
		} else {
			mFunLabels = res.getStringArray(R.array.function_entry_fun_label);
			mFunIcons = res.obtainTypedArray(R.array.function_entry_fun_icons);
		}
		
		AvailableFunctionChecker funChecker = new AvailableFunctionChecker(context);		
		// Every entry starts enabled. arrayLength drops by one for each disabled entry, so it ends
		// up equal to the enabled count that translateArray needs.
		mEnable = new boolean[mFunLabels.length];
		int arrayLength = mFunLabels.length;
		Arrays.fill(mEnable, true);
		for(int i=0;i<mFunLabels.length;i++){
			if(i==0){
				if(!funChecker.isDataUsageAvailable()){
					mEnable[i] = false;
					arrayLength--;
				}
			}else if(i==4){
				AvailableFunctionChecker availableFunctionChecker = new AvailableFunctionChecker(context);
				// Index 4 needs both the delete-package check and API level 23 (M) or newer.
				if(!(availableFunctionChecker.isDeletePackageAvailable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)){
					mEnable[i] = false;
					arrayLength--;
				}
			}
		}
		
		mNewArray = translateArray(mEnable, arrayLength);
	}
	
	/**
	 * Writes the enabled indices in ascending order; for example, seven entries with index 4
	 * disabled give [0,1,2,3,5,6]. arrayLength must equal the number of true flags, or the writes
	 * run past the end or leave trailing zeros.
	 */
	private int[] translateArray(boolean[] enable, int arrayLength) {
		int[] array = new int[arrayLength];
		for (int i = 0, j = 0; i < enable.length; i++) {
			if (enable[i]) {
				array[j++] = i;
			}
		}
		return array;
	}
	
	public int[] getNewArray() {
		return mNewArray;
	}
	
	public boolean[] getEnable() {
		return mEnable;
	}
	
	public String getFunLabel(int index) {
		return mFunLabels[index];
	}
	
	public Drawable getDrawable(int index) {
		return mFunIcons.getDrawable(index);
	}
	
	/**
	 * Counts the enabled entries, which equals the length of mNewArray.
	 */
	public int getShowIconNumber(){
		int showIconNumber = 0;
		for(boolean icon : mEnable){
			if(icon) showIconNumber++;
		}
		return showIconNumber;
	}
}
