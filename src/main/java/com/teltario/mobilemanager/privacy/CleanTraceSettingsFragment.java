/*
 * Settings screen of switches that choose which usage traces to clean: recent apps, clipboard,
 * call log and app cache files. onCreate loads the preferences, removes switches that do not apply
 * to the device and registers this fragment as their listener. onPreferenceChange writes each
 * choice as a boolean into the "CLEAN_USAGE" shared preferences and updates the switch itself.
 * Turning on cache cleaning takes effect only after the user confirms a dialog.
 */
package com.teltario.mobilemanager.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.EntryChecker;
import com.teltario.mobilemanager.text.ServiceVersionChecker;

public class CleanTraceSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
	private PreferenceGroup settingsGroup;
	private SwitchPreference recentAppsPref;
	private SwitchPreference clipboardPref;
	private SwitchPreference callLogPref;
	private SwitchPreference cacheFilesPref;

	private SharedPreferences sharedPrefs;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The switches read and keep their state in the scan's own preferences, under its keys.
		getPreferenceManager().setSharedPreferencesName("CLEAN_USAGE");
		addPreferencesFromResource(R.xml.clean_trace_settings);
        
        context = getActivity();
    	getActivity().getActionBar().setTitle(R.string.clean_usage_trace);        

    	EntryChecker ec = new EntryChecker(getActivity().getApplicationContext());
    	ServiceVersionChecker versionChecker = new ServiceVersionChecker(getActivity().getApplicationContext());

    	settingsGroup = (PreferenceGroup) findPreference("settings_clean_trace");
		
        // Without this group no switch is found and no listener is registered.
        if (settingsGroup != null) {
        	recentAppsPref = (SwitchPreference) settingsGroup.findPreference("RECENT_APPS");
        	recentAppsPref.setOnPreferenceChangeListener(this);  
        	
        	clipboardPref = (SwitchPreference) settingsGroup.findPreference("CLIPBOARD");
           	clipboardPref.setOnPreferenceChangeListener(this); 
           	
        	callLogPref = (SwitchPreference) settingsGroup.findPreference("CALL_LOG"); 
           	// Looked up before the branch below, which may remove it, then always given the listener.
           	cacheFilesPref = (SwitchPreference) settingsGroup.findPreference("CACHE_FILES");
           	cacheFilesPref.setOnPreferenceChangeListener(this);
        	// Exactly one branch runs. Under the CTA policy check the cache switch is removed, on
        	// devices that cannot place calls the call-log switch is removed, and only otherwise
        	// does the call-log switch get the listener.
        	if (AppFeatures.CtaPolicy.ctaEnabled && !versionChecker.isVersion1550500()) {
        		settingsGroup.removePreference(cacheFilesPref);
            } else if (ec.isVoiceCapable() == false) {
        		settingsGroup.removePreference(callLogPref);
        	} else {
        		callLogPref.setOnPreferenceChangeListener(this); 
        	}       
        	
        }
	}
	
	@Override
	public boolean onPreferenceChange(Preference p, Object o) {
		// Boolean.valueOf is true only for the text "true" in any letter case, so any other value
		// counts as off.
		boolean mode = Boolean.valueOf(o.toString());
    	// Kept in a field because the dialog's OK callback uses it later.
    	sharedPrefs = context.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);  
    	
    	SharedPreferences.Editor editor = sharedPrefs.edit();    	
    	if (p == recentAppsPref) {    		
    		editor.putBoolean("RECENT_APPS", mode);
    		recentAppsPref.setChecked(mode);
    	} else if (p == clipboardPref) {
    		editor.putBoolean("CLIPBOARD", mode);
    		clipboardPref.setChecked(mode);
    	} else if (p == callLogPref) {
    		editor.putBoolean("CALL_LOG", mode);
    		callLogPref.setChecked(mode);
    	} else if (p == cacheFilesPref) {
    		// Turning cache cleaning on only opens a dialog. OK writes true and checks the switch,
    		// while cancel leaves both unchanged.
    		if (mode) {
    			new AlertDialog.Builder(context).setTitle(R.string.clean_usage_cache_file_title)
    			.setMessage(R.string.clean_usage_cache_file_msg)
    			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				SharedPreferences.Editor editor = sharedPrefs.edit();
    				editor.putBoolean("CACHE_FILES", true);
    				editor.apply();
    				cacheFilesPref.setChecked(true);
    			} }).setNegativeButton(android.R.string.cancel,
			    	null).create().show();
    		} else {
    			editor.putBoolean("CACHE_FILES", mode);
    			cacheFilesPref.setChecked(mode);
    		}
    	}

    	// Applied even when nothing was put, as when the dialog is shown; the empty edit then
    	// changes nothing.
    	if (editor != null) {
    		editor.apply();
    	}   	
		// Returning false stops the framework from storing the value or toggling the switch, so
		// only the setChecked calls above change it.
		return false;
	}
}
