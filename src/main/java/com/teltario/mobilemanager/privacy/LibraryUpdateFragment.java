/*
 * Shows the installed virus definition (VPS) version, a switch for updating only over Wi-Fi, and a
 * button that schedules an update job. The button first checks for any active network. Outcomes
 * arrive later as broadcasts, which UpdateStatusReceiver turns into toasts; the receiver is
 * registered only between onResume and onPause. After a completed update the receiver calls
 * showVpsVersion again. That method also caches the version in the "UPDATEVPS" preferences as a
 * fallback.
 */
package com.teltario.mobilemanager.privacy;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.scanvirus.controller.UpdateJobScheduler;
import com.teltario.mobilemanager.scanvirus.services.AsusUpdateJobService;
import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.VpsInformation;

public class LibraryUpdateFragment extends Fragment {
    private SharedPreferences preferences;
    private ConnectivityManager connectivityManager;
    private TextView versionText;
    /**
     * Created with the fragment; registered in onResume and unregistered in onPause, so broadcasts
     * are missed while the fragment is paused.
     */
    private BroadcastReceiver updateReceiver = new UpdateStatusReceiver();

    class UpdateStatusReceiver extends BroadcastReceiver {
        UpdateStatusReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            int msgid;
            String networkError = intent.getStringExtra(AsusUpdateJobService.extraUpdateNetwork);
            String wifiOnlyError = intent.getStringExtra(AsusUpdateJobService.extraUpdateNetworkWifi);
            String downloadStarted = intent.getStringExtra(AsusUpdateJobService.extraUpdateStartDownload);
            intent.getStringExtra(AsusUpdateJobService.extraUpdateProgress);
            String newVps = intent.getStringExtra(AsusUpdateJobService.extraUpdateNewVps);
            // Extras are checked in a fixed order: network error, then Wi-Fi error, then download
            // start, and the first one present chooses the toast. When none is present the update
            // has finished. The toast then depends on whether a new VPS extra was sent, and the
            // shown version is refreshed.
            if (networkError != null) {
                msgid = R.string.presafe_malware_no_internet;
            } else if (wifiOnlyError != null) {
                msgid = R.string.presafe_malware_no_wifi;
            } else if (downloadStarted != null) {
                msgid = R.string.virus_lib_downloading_virus_library;
            } else {
                Toast.makeText(context, newVps != null ? R.string.virus_lib_updated_the_virus_library : R.string.virus_lib_up_to_date, Toast.LENGTH_SHORT).show();
                LibraryUpdateFragment.this.showVpsVersion();
                return;
            }
            Toast.makeText(context, msgid, Toast.LENGTH_SHORT).show();
        }
    }

    // Shows the engine's VPS version, falling back to the last stored one if the engine fails.
    private void showVpsVersion() {
        String vpsVersion;
        try {
            // A successful call stores the version, or the fixed default when the engine returns
            // no information, for later fallback.
            VpsInformation vpsInfo = EngineInterface.getVpsInformation(getActivity(), null);
            if (vpsInfo == null) {
                vpsVersion = "160708";
            } else {
                vpsVersion = vpsInfo.getVpsVersion();
            }
            this.preferences.edit().putString("vps_version", vpsVersion).apply();
        } catch (Exception e) {
            // If the engine call throws, the last stored version is shown, or the same fixed
            // default if nothing was stored yet.
            vpsVersion = this.preferences.getString("vps_version", "160708");
            Log.d("UpdateAvastLibrary", "getVpsInformation err: " + e.getMessage());
        }
        // versionText and preferences are set in onCreateView, so this method works only after the
        // view exists. The receiver is registered only after that point.
        this.versionText.setText(vpsVersion);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.updates);
        // Kept for the update button's network check.
        this.connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avast_lib_update, container, false);
        this.versionText = (TextView) view.findViewById(R.id.lib_version_number);
        Button button = (Button) view.findViewById(R.id.check_update_button);
        Switch wifiSwitch = (Switch) view.findViewById(R.id.switch_update_over_wifi);
        ((TextView) view.findViewById(R.id.lib_update_title)).setSelected(true);
        this.preferences = getActivity().getSharedPreferences("UPDATEVPS", Context.MODE_PRIVATE);
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = LibraryUpdateFragment.this.preferences.edit();
                editor.putBoolean("vps_update_wifi", isChecked);
                editor.apply();
            }
        });
        // Defaults to on. The listener is attached first, so this call writes the value back
        // whenever it changes the switch's state.
        wifiSwitch.setChecked(this.preferences.getBoolean("vps_update_wifi", true));
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null active network means no network at all. A toast is shown and nothing is
                // scheduled; the Wi-Fi preference is not checked here.
                if (LibraryUpdateFragment.this.connectivityManager.getActiveNetworkInfo() == null) {
                    Log.v("UpdateAvastLibrary", "networkInfo == null");
                    Toast.makeText(LibraryUpdateFragment.this.getActivity(), R.string.presafe_malware_no_internet, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Scheduling returns at once; the result arrives later through the receiver, if it
                // is registered.
                UpdateJobScheduler.getInstance(LibraryUpdateFragment.this.getActivity().getApplicationContext()).schedule();
            }
        });
        showVpsVersion();
        return view;
    }

    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(this.updateReceiver);
    }

    public void onResume() {
        super.onResume();
        IntentFilter updateFilter = new IntentFilter(AsusUpdateJobService.actionVpsUpdateProcessInfo);
        // From API 33, the not-exported flag limits the receiver to broadcasts sent from within
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(this.updateReceiver, updateFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.updateReceiver, updateFilter);
        }
    }
}
