/*
 * Debug screen with one switch that stores a force-stop flag in its own shared preferences file.
 * The app restarts whenever the switch is set to a value other than the one it had when the view
 * was created.
 */
package com.teltario.mobilemanager.privacy;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.FunctionActivity;

public class DeveloperOptionFragment extends Fragment {
    private SharedPreferences avastPrefs;
    private Context appContext;

    /**
     * Schedules FunctionActivity to launch 100 ms from now through an alarm, then ends the
     * process, so the relaunch starts fresh and rereads the flag. FLAG_CANCEL_CURRENT drops any
     * earlier pending intent with the same request code.
     */
    private void restartApp() {
        Intent i = new Intent(appContext, FunctionActivity.class);          
        PendingIntent mPendingIntent = PendingIntent.getActivity(appContext, 94987 , i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent); 
        System.exit(0);        
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().setTitle("developer option");
        appContext = getActivity().getApplicationContext();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	View v = inflater.inflate(R.layout.privacy_developer_option, container, false);
    	
    	Switch forceStopButton = (Switch) v.findViewById(R.id.switch_force_stop_avast);
    	avastPrefs = getActivity().getSharedPreferences("avast.prefs", Context.MODE_PRIVATE);
    	// Captured once per view creation; the listener compares against this value, not against
    	// the last toggle.
    	final boolean avastForceStop = avastPrefs.getBoolean("avastForceStop", false);
		forceStopButton.setChecked(avastForceStop);		
		
		forceStopButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = avastPrefs.edit();
				editor.putBoolean("avastForceStop", isChecked);
	    		editor.apply();
	    		// Example: if the flag starts false, switching it on differs from the captured
	    		// value and restarts at once. A toggle back to the captured value never restarts.
	    		if (avastForceStop != isChecked) {
	    			restartApp();
	    		}
            }
        });	
		
        return v;
    }
}
